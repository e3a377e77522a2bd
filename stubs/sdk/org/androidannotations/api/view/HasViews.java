// Stand-in for AndroidAnnotations 3.3.2's HasViews: the same interface, with findViewById generic as
// SDK 26+ declares it on Activity and View (the served one can't be implemented against SDK 35).
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

	<T extends View> T findViewById(int id);

}
