/*
 * Registration screen that collects name, email, phone, password, city and a user type, plus a
 * plan and categories when the type is "advertiser". On start it fires cities, plans and
 * categories requests through CloudDataManager with itself as listener, and onSuccess routes each
 * reply by its type string to fill the parallel name/id lists and rebuild the matching spinner.
 * Spinner callbacks and the category dialog set the shared fields cateoryId, CityId, BakaId and
 * catsTxt, which the register button validates before sending Register. A successful registration
 * stores the user, then either returns email and password to the caller or starts login;
 * advertisers first see a confirmation dialog.
 */
package zennelor.rezk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.CateoriesResponse;
import zennelor.rezk.model.RezkUserObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * Every CloudDataManager reply for this screen comes back through onSuccess or onFail, told apart
 * only by the type string.
 */
public class RegisterActivity extends Activity implements OnRequestCompletedListener {
	private String activityId = null;
	private ArrayList<String> activities;
	private Typeface fontt ;
	//GridList
	private ListView categories_grid ;
	/**
	 * Created only when the category dialog first opens; before that getListOfSelectedCateories
	 * hits the caught exception and returns an empty list.
	 */
	private CateoriesrGridAadapter adaptercats ;
	//SelectCateories
	private TextView  selectCategory ;
	//Spinner UI Elements
	private ArrayList<String> categoriesNames = new ArrayList<String>();
	/**
	 * Kept index-aligned with categoriesNames, so a spinner position picks the id at the same
	 * index.
	 */
	private ArrayList<String> categoriesIds = new ArrayList<String>();
	private HintSpinner<String> defaultHintSpinner;
	private Spinner spinne , spinner_city , spinne_bakat ;
	//UI Elements
	private CheckBox terms_check ;
	private Dialog dialog ;
	private Dialog dialog2 ;
	private EditText name_edit , email_edit , phone_edit ,password_edit , password_confirmation_edit ;
	private Button  register_btn , login_btn ;
	private Typeface regular ;
	/**
	 * Set to this in onCreate and passed to every request.
	 */
	OnRequestCompletedListener listener ;
	String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
	
	//Cities Spinner
	private HintSpinner<String> CitytHintSpinner;
	private ArrayList<String> citiesNames = new ArrayList<String>();
	/**
	 * Filled by the "getcities" reply, index-aligned with citiesNames.
	 */
	private ArrayList<String> citiesIds = new ArrayList<String>();

	//Plans Spinner
	private HintSpinner<String> BakattHintSpinner;
	private ArrayList<String> bakatNames = new ArrayList<String>();
	/**
	 * Filled by the "plans" reply, index-aligned with bakatNames.
	 */
	private ArrayList<String> bakaIds= new ArrayList<String>();

	/**
	 * Holds the chosen user type id, "client" or "advertiser"; while still null the register
	 * button takes the advertiser checks.
	 */
	private String cateoryId = null;
	/**
	 * BakaName is the spinner label of the chosen plan and later feeds the amount text in the
	 * confirmation dialog.
	 */
	private String BakaId = null , BakaName ;
	/**
	 * catsTxt is "all" when the "all" category was confirmed, otherwise null; it is the first
	 * Register argument.
	 */
	private String CityId = null ,catsTxt , updatedCteoryList ,selectCateories;
	private ArrayList<String> selectedCatsIds ;
	TextView forget ;
	private NetworkUtil network ;
	/**
	 * Chooses the post-registration path: false returns a result to the caller, true starts login
	 * directly.
	 */
	boolean home = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		 // 1 is View.LAYOUT_DIRECTION_RTL, forcing right-to-left layout for the whole window.
		 getWindow().getDecorView().setLayoutDirection(1); 

		fontt = Typeface.createFromAsset(getAssets(),"font.ttf");
		Bundle extras = getIntent().getExtras();
		if(extras != null){

			// getBoolean yields false when the extra is absent.
			home = extras.getBoolean("home");

		}
		new MainActivity().updateExit(false);
		network = new NetworkUtil();
		listener = this ;
		// Fixed two user types; the id order must match the name order.
		categoriesNames = new ArrayList<String>();
		categoriesNames.add("مستخدم عادى");
		categoriesNames.add("جهة أو مؤسسة");
		
		categoriesIds = new ArrayList<String>();
		categoriesIds.add("client");
		categoriesIds.add("advertiser");
		
		initilize();
	}

	/**
	 * Requests go out before the views are looked up; the spinners are built at the end from the
	 * lists as they stand, and the cities and plans replies rebuild them once the lists are
	 * filled.
	 */
	private void initilize(){
		CloudDataManager.getInstance(this).GetCities(listener);		
		CloudDataManager.getInstance(this).GetBakat(listener);
		CloudDataManager.getInstance(this).GetMainCategories(listener , null ,null);

		register_btn  = (Button) findViewById(R.id.register_btn);
		selectCategory = (TextView) findViewById(R.id.selectCategory);
		register_btn.setTypeface(fontt);

		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
// Checks run in order: required fields, password match, email pattern, terms box, connectivity;
// only then are the progress dialog shown and Register sent. The client path sends null for
// categories, category list and plan, with the literal type "client".
if(cateoryId !=null && cateoryId.equals("client")){
				if(CityId !=null && name_edit.getText().toString().length()>0 && email_edit.getText().toString().length()>0 && phone_edit.getText().toString().length()>0 && password_confirmation_edit.getText().toString().length()>0 && password_edit.getText().toString().length()>0){
						if(!password_confirmation_edit.getText().toString().equals(password_edit.getText().toString())){
							RezkApplication.getInstance().showToast("كلمة المرور وتأكيدها غير متطابقتين");
						}else if(!email_edit.getText().toString().matches(emailPattern)){
							RezkApplication.getInstance().showToast( "من فضلك قم بادخال ايميل صحيح");
						}else if (terms_check.isChecked()){
							if(!network.isInternetOn(RegisterActivity.this))
								RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
							else {
								// Hidden again in onSuccess or onFail.
								RezkApplication.getInstance().showDialog(RegisterActivity.this);
								CloudDataManager.getInstance(RegisterActivity.this).Register(null,CityId,name_edit.getText().toString(),email_edit.getText().toString(),phone_edit.getText().toString(),password_edit.getText().toString(),password_confirmation_edit.getText().toString() , null,null , "client", listener);
							}
		                }else{
		                	RezkApplication.getInstance().showToast("برجاءالموافقةعلى الشروط والأحكام");
		                }
				}else{
					RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");
				}
}else{
	
	// Advertisers also need a plan and either a selected category or catsTxt.
	// getListOfSelectedCateories rebuilds selectedCatsIds and updatedCteoryList each time it is
	// called.
	if((getListOfSelectedCateories().size()>0 || catsTxt !=null) && CityId !=null && BakaId !=null && name_edit.getText().toString().length()>0 && email_edit.getText().toString().length()>0 && phone_edit.getText().toString().length()>0 && password_confirmation_edit.getText().toString().length()>0 && password_edit.getText().toString().length()>0){
		if(!password_confirmation_edit.getText().toString().equals(password_edit.getText().toString())){
			RezkApplication.getInstance().showToast("كلمة المرور وتأكيدها غير متطابقتين");
		}else if(!email_edit.getText().toString().matches(emailPattern)){
			RezkApplication.getInstance().showToast( "من فضلك قم بادخال ايميل صحيح");
		}else if (terms_check.isChecked()){
			if(!network.isInternetOn(RegisterActivity.this))
				RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
			else {
				RezkApplication.getInstance().showDialog(RegisterActivity.this);
				CloudDataManager.getInstance(RegisterActivity.this).Register(catsTxt ,CityId,name_edit.getText().toString(),email_edit.getText().toString(),phone_edit.getText().toString(),password_edit.getText().toString(),password_confirmation_edit.getText().toString() , getListOfSelectedCateories() ,BakaId ,cateoryId, listener);
			}
          }else{
        	RezkApplication.getInstance().showToast("برجاءالموافقةعلى الشروط والأحكام");  
          }
		}else{
			RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");
		}
	
}
			}
		});
		// Looked up after the click listener is attached; the listener reads these views only when
		// clicked, so the order is harmless.
		terms_check = (CheckBox)findViewById(R.id.terms_check);
		
		regular = Typeface.createFromAsset(getAssets(),"font.ttf");
        password_confirmation_edit = (EditText) findViewById(R.id.password_confirmation_edit);
        password_edit = (EditText) findViewById(R.id.password_edit);
        password_edit.setTypeface(regular);
		// Masks the typed characters in both password fields.
		password_edit.setTransformationMethod(new PasswordTransformationMethod()); 
        password_confirmation_edit.setTypeface(regular);
		password_confirmation_edit.setTransformationMethod(new PasswordTransformationMethod()); 
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        name_edit = (EditText) findViewById(R.id.name_edit);
        email_edit = (EditText) findViewById(R.id.email_edit);
		spinne = (Spinner) findViewById(R.id.spinne);
		// The position reported by this spinner indexes categoriesIds.
		initDefaultHintSpinner(spinne , "فئة المستخدم" ,categoriesNames );
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinne_bakat = (Spinner) findViewById(R.id.spinne_bakat);
		initDefaultCitySpinner(spinner_city , "المدينة" ,citiesNames );
		initDefaultBakatSpinner(spinne_bakat , "اختر باقة التسجيل" ,bakatNames );
	}

	@Override
	public void onSuccess(JSONObject response, String msg, String type) {
		RezkApplication.getInstance().hideDialog();
		if(type.equalsIgnoreCase("register")){
			try{
				JSONObject OBJJ = response.getJSONObject("data");
				Gson gson = new Gson();
				// Gson maps the "data" object onto RezkUserObject, which becomes the application's
				// current user.
				RezkUserObject responses = gson.fromJson(OBJJ.toString(), RezkUserObject.class);
				RezkApplication.getInstance().setUser(responses);
				if(msg != null)
					RezkApplication.getInstance().showToast(msg);
				
				// Advertisers see the bank account stored under "bank_account" and the plan label;
				// leaving the screen waits for that dialog's button.
				if(cateoryId.equals("advertiser")){
					showNotficationDialog(SharedPreferencesManager.getInstance(this).getString("bank_account") , BakaName);
				}else {
					// Without "home" the caller receives email and password as the result; with
					// it, login starts with those credentials.
					if(!home){
						Intent returnIntent = new Intent();
					    returnIntent.putExtra("email",email_edit.getText().toString());
					    returnIntent.putExtra("pass",password_edit.getText().toString());
					    setResult(RESULT_OK, returnIntent);
					finish();
					}else{
						UIManager.startLogin(RegisterActivity.this,null,null,false
								, email_edit.getText().toString(), password_edit.getText().toString());
					}
				}
			}catch(Exception ex){
	
			}
		}else if(type.equalsIgnoreCase("plans")){
			if(response.has("data")){
				JSONArray data;
				try {
					data = response.getJSONArray("data");
			
				// Entries are appended, keeping ids and labels aligned by index for
				// showSelectedBakaItem.
				for (int i = 0 ; i < data.length() ; i++){
					JSONObject o = data.getJSONObject(i);
					bakaIds.add(o.getString("id"));
					// A plan named "Gold" priced "100" becomes the label "Gold - 100".
					bakatNames.add(o.getString("name")+ " - " + o.getString("price"));
				}
				initDefaultBakatSpinner(spinne_bakat , "اختر باقة التسجيل" ,bakatNames );
		
				}catch(Exception ex){
					
				}
			}
	     }else if (type.equalsIgnoreCase("getcities") ){
				if(response.has("data")){
					JSONArray data;
					try {
						data = response.getJSONArray("data");
						for (int i = 0 ; i < data.length() ; i++){
							JSONObject o = data.getJSONObject(i);
							citiesIds.add(o.getString("id"));
							citiesNames.add(o.getString("name"));
							   
						}
							// Rebuilt so the spinner shows the freshly loaded cities.
							initDefaultCitySpinner(spinner_city , "المدينة" ,citiesNames );
							
					}catch(Exception ex){
						
					}
				}
			
		}else if(type.equalsIgnoreCase("getcats")){
			// Parses each "data" entry with Gson, then puts a synthetic "all" entry first and
			// stores the list in the application for the category dialog. Without "data" the list
			// holds only "all".
			ArrayList<CateoriesResponse> cateoriesList = new ArrayList<CateoriesResponse>() ;
			try {
				//GetData
				if(response.has("data")){
					JSONArray arr = response.getJSONArray("data");
					Gson gson = new Gson();
					cateoriesList = new ArrayList<CateoriesResponse>();
					for (int o = 0 ; o < arr.length() ; o++){
						JSONObject jss = arr.getJSONObject(o);
						CateoriesResponse cat = gson.fromJson(jss.toString(), CateoriesResponse.class);
						cateoriesList.add(cat);
					}
				}
				CateoriesResponse all =new CateoriesResponse();
				all.id = "all" ;
				all.name ="الكل" ;
				// Index 0 is reserved for "all"; the adapter's click logic and the dialog's
				// catsTxt check rely on this.
				cateoriesList.add(0 ,all);
				RezkApplication.getInstance().setCateoriesList(cateoriesList);
			}catch(Exception ex){
				
			}
			
		}

	}
	@Override
	public void onSuccess(JSONArray response, String type) {

	}
	@Override
	public void onFail(String ex, String type) {
		RezkApplication.getInstance().hideDialog();
		if(ex != null )
			RezkApplication.getInstance().showToast(ex);
	}
	
	/**
	 * Not cancelable, so it closes only through its button.
	 */
	private void openDialog(String ex){
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.info_app_layout);

		TextView msg = (TextView)dialog.findViewById(R.id.text1);
		msg.setText(ex);
		Button close_yes = (Button)dialog.findViewById(R.id.close_yes);
		close_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    dialog.dismiss();
			   }
		 });
		dialog.show();
	}

	
	/**
	 * Replaces defaultHintSpinner on each call; the callback position maps into categoriesIds.
	 */
	private void initDefaultHintSpinner(Spinner s , String h ,ArrayList<String> items) {
		defaultHintSpinner = new HintSpinner<>(
				s, new HintAdapter<String>(this, h, items), new HintSpinner.Callback<String>() {
			@Override
			public void onItemSelected(int position, String itemAtPosition) {
				showSelectedTypeItem(position);
		
			}
		});
		defaultHintSpinner.init();
	}

	/**
	 * Called again after the plans reply so the spinner shows the loaded labels.
	 */
	private void initDefaultBakatSpinner(Spinner s , String h ,ArrayList<String> items) {
		BakattHintSpinner = new HintSpinner<>(
				s, new HintAdapter<String>(this, h, items), new HintSpinner.Callback<String>() {
			@Override
			public void onItemSelected(int position, String itemAtPosition) {
				showSelectedBakaItem(position);
		       }
		});
		BakattHintSpinner.init();
	}
	
	/**
	 * Called again after the cities reply; the callback position maps into citiesIds.
	 */
	private void initDefaultCitySpinner(Spinner s , String h ,ArrayList<String> items) {
		CitytHintSpinner = new HintSpinner<>(
				s, new HintAdapter<String>(this, h, items), new HintSpinner.Callback<String>() {
			@Override
			public void onItemSelected(int position, String itemAtPosition) {
				showSelectedCityItem(position);
		       }
		});
		CitytHintSpinner.init();
	}
	
	/**
	 * Advertisers get the plan spinner and the category picker; clients have both hidden and any
	 * chosen plan dropped.
	 */
	private void showSelectedTypeItem(int itemAtPosition){
		cateoryId = categoriesIds.get(itemAtPosition);
		if(cateoryId.equals("advertiser")){ 
			//advertiser: show plans and category selection
			spinne_bakat.setVisibility(View.VISIBLE);
			selectCategory.setVisibility(View.VISIBLE);
			selectCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCategoryList();
				}
			});
			
		}else{ //client 
			spinne_bakat.setVisibility(View.GONE);
			selectCategory.setVisibility(View.GONE);
			BakaId = null ;
		}

		
		
	}

	/**
	 * Builds a new dialog and a new adapter over the application's category list on each opening.
	 */
	private void openCategoryList(){
		dialog2 = new Dialog(this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.category_list_dialog);
	    categories_grid = (ListView)dialog2.findViewById(R.id.categories_grid);
	    
	    Button close_yes = (Button)dialog2.findViewById(R.id.yes);
		 
		close_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// With nothing selected the dialog closes with a toast and catsTxt keeps its
					// old value.
					if(getListOfSelectedCateories().size() > 0 ) {
						dialog2.dismiss();
						selectCategory.setText(updatedCteoryList);
						// The scan runs in list order, so the first id is "all" only when the
						// index-0 entry is selected.
						if(selectedCatsIds.get(0).equalsIgnoreCase("all"))
							catsTxt = "all" ;
						else catsTxt = null ;
					}else{
						RezkApplication.getInstance().showToast("لم تقم باختيار اى تصنيف");
						dialog2.dismiss();
					}

			}
		});
		adaptercats  = new CateoriesrGridAadapter( RezkApplication.getInstance().getCateoriesList());
	    		   
		categories_grid.setAdapter(adaptercats);
		dialog2.show();
	}
	
	private void showSelectedBakaItem(int itemAtPosition){
		// The same position indexes bakaIds and bakatNames.
		BakaId = bakaIds.get(itemAtPosition);
		 BakaName =bakatNames.get(itemAtPosition);
	}
	
	private void showSelectedCityItem(int itemAtPosition){
		// A city index from the spinner; CityId stays null until a city is picked, which blocks
		// registration.
		CityId = citiesIds.get(itemAtPosition);
	}
	
	/**
	 * The amount text is the plan label followed by a fixed suffix, e.g. "Gold - 100" plus that
	 * suffix.
	 */
	private void showNotficationDialog(String msg , String amount){
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.congratulations_app_layout); 
		Button close_yes = (Button)dialog.findViewById(R.id.yes);
		
		TextView bank_account_txt = (TextView)dialog.findViewById(R.id.bank_account_txt);
		TextView amount_txt = (TextView)dialog.findViewById(R.id.amount_txt);
		bank_account_txt.setText(msg);
		amount_txt.setText(amount + "على الحساب");
		
		close_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Same branch as in onSuccess, but here the activity finishes on both paths.
					if(!home){
						Intent returnIntent = new Intent();
					    returnIntent.putExtra("email",email_edit.getText().toString());
					    returnIntent.putExtra("pass",password_edit.getText().toString());
					    setResult(RESULT_OK, returnIntent);
					    RegisterActivity.this.finish();
					}else{
						UIManager.startLogin(RegisterActivity.this,null,null,false
								, email_edit.getText().toString(), password_edit.getText().toString());
						RegisterActivity.this.finish();
					}
			    dialog.dismiss();
			    }
		 });
		dialog.show();
	}
	
	/**
	 * Rebuilds the selection from the items' selection flags and, as a side effect, sets
	 * updatedCteoryList to the space-prefixed names: selecting "A" and "C" gives " A C". If the
	 * adapter does not exist yet, the exception is caught and an empty list is returned.
	 */
	public ArrayList<String> getListOfSelectedCateories(){
		selectedCatsIds = new ArrayList<String>();
		updatedCteoryList = "";
	try{	
		int len = adaptercats.cats.size();
		selectCateories = "";
		for(int i = 0 ; i < len ;i++){
			if(adaptercats.cats.get(i).selection){
				selectedCatsIds.add(adaptercats.cats.get(i).id);
				updatedCteoryList += " "+adaptercats.cats.get(i).name;
			}
		}
	}catch(Exception e){
		
	}
		return selectedCatsIds ;
	}
	
	/**
	 * Shows one checkbox per category; selection state lives on the CateoriesResponse items
	 * themselves, not in the views.
	 */
	public  class CateoriesrGridAadapter extends BaseAdapter{
  	   
		public ArrayList<CateoriesResponse> cats = new ArrayList<CateoriesResponse>();
		private LayoutInflater mInflater;
		public CateoriesrGridAadapter(ArrayList<CateoriesResponse> lists){
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			cats = lists ;

		}
		/**
		 * Redraws rows after the flags change.
		 */
		public void initialize() {
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return cats.size();
		}

		@Override
		public Object getItem(int position) { return position ;
		}

		@Override
		public long getItemId(int position) { return position ;
		}
		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.view_category_item, null);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
				convertView.setTag(holder);
			} else { holder = (ViewHolder) convertView.getTag(); }
			CateoriesResponse item = cats.get(position);
			// the checkbox id holds the list position for the click handler
			holder.checkbox.setId(position);
			holder.checkbox.setText(cats.get(position).name);
			// Tapping a checked box unchecks it. Tapping the unchecked "all" clears every other
			// flag; tapping any other item checks it and clears "all". With B and C checked,
			// tapping "all" leaves only "all"; tapping D after that leaves only D.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
						if (cats.get(id).selection) {
							
							if(position == 0){//ALL
							  cb.setChecked(false);
							  cats.get(id).selection = false ;
							}
							else{
								cb.setChecked(false);
								cats.get(id).selection = false ;
							}
						} else {   
							if(position == 0){//make it ALL
								makeAllSelected();
							}
							else{
								cb.setChecked(true);
								cats.get(id).selection = true ;
								//and make All false
								cats.get(0).selection = false ;
								// Redraws so that row 0 shows "all" as unchecked.
								notifyDataSetChanged();
							}
						}
				}
			});

			// setChecked does not fire the click listener, so recycled rows take their item's flag
			// without toggling it.
			holder.checkbox.setChecked(item.selection);
			return convertView;
		}

		/**
		 * Starts at 1 to clear every real category, then marks the "all" entry at index 0.
		 */
		private void makeAllSelected() {

			for (int i = 1; i < cats.size(); i++)
				cats.get(i).selection = false ;
			cats.get(0).selection = true ;
			notifyDataSetChanged();

		}

		/**
		 * Stored as the row tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			CheckBox checkbox;

		}

	}

}
