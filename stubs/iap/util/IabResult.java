// Stand-in for the old in-app billing helper's IabResult (Google Play's billing service is not reachable here).
package iap.util;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // Unlike the billing helper's IabResult, the code is shown as a number, and an empty or
        // null message is kept.
        mMessage = message + " (response: " + response + ")";
    }

    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + mMessage; }
}
