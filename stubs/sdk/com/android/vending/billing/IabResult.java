// Stand-in for Google Play billing's IabResult (a billing service, not had here): a response code and its message.
package com.android.vending.billing;

public class IabResult
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	private int _Response;
	private String _Message;

	public IabResult(int response, String message)
	{
		_Response = response;
		_Message = message;
	}

	public boolean isSuccess()
	{
		return _Response == BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return "IabResult: " + _Message + " (response " + _Response + ")";
	}
}
