package zennelor.rezk.presenter.base;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The overloads let a caller receive either an object or an array result.
 */
public interface OnRequestCompletedListener {
    void onSuccess(JSONObject result,String state,String message);
    void onSuccess(JSONArray result,String state);
    void onFail(String error,String state);
}
