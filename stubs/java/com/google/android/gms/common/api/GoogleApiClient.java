// Stand-in for Google Play services' GoogleApiClient: the type only (the app names it for fields it never uses).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
