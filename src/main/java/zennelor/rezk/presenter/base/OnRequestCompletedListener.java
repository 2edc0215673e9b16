/*
 * Reports a result as a JSON object with a message, a JSON array, or error text, each with a type
 * string.
 */
package zennelor.rezk.presenter.base;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OnRequestCompletedListener {
    void onSuccess(JSONObject result,String message,String type);
    void onSuccess(JSONArray result,String type);
    void onFail(String error,String type);
}
