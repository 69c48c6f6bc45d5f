/*
 * Inherits location handling from BaseLocationActivity unchanged; onCreate only delegates to
 * super.
 */
package com.obribex.utils;

import android.os.Bundle;

public abstract class BaseMapActivity extends BaseLocationActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
}
