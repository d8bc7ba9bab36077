/* Plain stand-in for the Chartboost SDK's error kinds. */
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only one kind here; the real SDK has many more.
	 */
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError { URI_INVALID }
}
