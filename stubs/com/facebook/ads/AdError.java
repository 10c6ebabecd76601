// Stand-in for Facebook Audience Network's AdError, the error that onError receives.
package com.facebook.ads;

public class AdError {
}
