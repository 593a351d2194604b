package com;

/**
 * Stand-in for AdMob's AdRequest (obfuscated as adz), with its Builder (adz.a, whose a() builds
 * the request). A request carries no options here.
 */
public final class adz {
    private adz() {
    }

    public static final class a {
        public adz a() {
            return new adz();
        }
    }
}
