package com.Fenrario.group.PIPCamera.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Fenrario.group.PIPCamera.R;

/**
 * The start screen: lists the ten PIP frames. Tapping one opens the gallery picker, and the
 * picked photo opens the editor with that frame.
 */
public class Activity_PIPFrame extends Activity {
    /**
     * The picked photo. The editor shows previewBitmap inside the frame and blurs sourceBitmap
     * around it (both 400 x 650, as the editor scales a picked photo); the effect screen edits
     * photoBitmap as decoded.
     */
    public static Bitmap photoBitmap, previewBitmap, sourceBitmap;

    public static int[] pipFrameResIds = { R.drawable.pip1, R.drawable.pip2, R.drawable.pip3,
            R.drawable.pip4, R.drawable.pip5, R.drawable.pip6, R.drawable.pip7, R.drawable.pip8,
            R.drawable.pip9, R.drawable.pip10 };

    /** 0..9, the frame tapped last; the editor gets it as "pos". */
    public int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipframe);
        LinearLayout frameList = (LinearLayout) findViewById(R.id.frame_list);
        for (int i = 0; i < pipFrameResIds.length; i++) {
            final int position = i;
            ImageView frame = new ImageView(this);
            frame.setImageResource(pipFrameResIds[i]);
            frame.setPadding(0, 8, 0, 8);
            frame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Activity_PIPFrame.this.selectedPosition = position;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Result code 1 is handled in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                }
            });
            frameList.addView(frame);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The editor's own sampled decode of a picked photo.
            String path = Activity_EditPIP.getFilePathFromUri(this, data.getData());
            photoBitmap = path == null ? null : Activity_EditPIP.loadScaledBitmap(path);
            if (photoBitmap == null) {
                return;
            }
            sourceBitmap = Bitmap.createScaledBitmap(photoBitmap, 400, 650, false);
            previewBitmap = sourceBitmap;
            Intent intent = new Intent(this, Activity_EditPIP.class);
            intent.putExtra("pos", this.selectedPosition);
            intent.putExtra("isFrames", true);
            startActivity(intent);
        }
    }
}
