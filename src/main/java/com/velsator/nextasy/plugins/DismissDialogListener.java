/*
 * A dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.velsator.nextasy.plugins;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    
    final EnhancedMap map;
    
    DismissDialogListener(EnhancedMap map) {
        this.map = map;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
