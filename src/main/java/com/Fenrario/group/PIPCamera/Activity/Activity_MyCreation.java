/*
 * Builds a fixed list of saved images when the screen opens. It reads the names in the app-name
 * folder on external storage, sorts them, and walks them from last to first. It adds one ImageView
 * per name ending in ".png", each loaded from its file URI. The list is built once here and is not
 * refreshed later.
 */
package com.Fenrario.group.PIPCamera.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Fenrario.group.PIPCamera.R;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the PNGs that the editor saved in <external storage>/<app_name>/, newest first.
 */
public class Activity_MyCreation extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        LinearLayout creationList = (LinearLayout) findViewById(R.id.creation_list);
        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        String[] names = folder.list();
        // File.list gives null when the folder does not exist or cannot be read as a directory,
        // and the screen then keeps its empty list.
        if (names == null) {
            return;
        }
        // The names are yyyyMMdd_HHmmss.png, so the reverse order of the names is newest first.
        Arrays.sort(names);
        // The loop runs backwards over the sorted array, so a non-PNG name is skipped without
        // changing the order of the rest.
        for (int i = names.length - 1; i >= 0; i--) {
            if (names[i].endsWith(".png")) {
                ImageView creation = new ImageView(this);
                creation.setAdjustViewBounds(true);
                creation.setPadding(0, 8, 0, 8);
                creation.setImageURI(Uri.fromFile(new File(folder, names[i])));
                creationList.addView(creation);
            }
        }
    }
}
