package com.norberen.aucoresdk;

public final class R {
    private R(){}
}
