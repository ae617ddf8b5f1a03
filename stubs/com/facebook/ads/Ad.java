// Stand-in for the Facebook Audience Network ad SDK, which this build does not use: it serves no ad.
package com.facebook.ads;

public interface Ad {
}
