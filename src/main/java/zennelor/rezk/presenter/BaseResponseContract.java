/*
 * Reports an update's outcome as either success with no data or an error with a code string.
 */
package zennelor.rezk.presenter;

public interface BaseResponseContract
{
    void updateSuccess();
    void updateError(String Code);
}
