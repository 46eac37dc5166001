/*
 * Declares two host callbacks: load an item with a Bundle and title, or reload.
 */
package com.rallato.espitha.interfaces;

import android.os.Bundle;

public interface HomePageInterface {
     void loadNonDrawerFragment(String itemName, Bundle arguments, String titleName);
     void reloadFragment();
 }
