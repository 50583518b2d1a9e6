// Stand-in for Google Play services' Api (play-services-base; its client signs in through the Play services app, which this host lacks, so the legacy sign-in client family stands in whole): names an API a client is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
