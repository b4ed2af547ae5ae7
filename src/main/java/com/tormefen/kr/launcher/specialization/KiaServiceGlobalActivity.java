/*
 * Service screen that adds nothing to SpecialServiceActivity; the result list's Prev returns here.
 */
package com.tormefen.kr.launcher.specialization;

import android.os.Bundle;

public class KiaServiceGlobalActivity
        extends SpecialServiceActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
