// Stand-in for the simple-crop-image library's eu.janmuller.android.simplecropimage.CropImage (outside library,
// no registry serves it): a small crop screen. It shows the picture at "image-path" cut to the centre aspectX:aspectY
// part (scaled to outputX x outputY when given); Save writes it back to the same file and returns RESULT_OK with
// image-path, Cancel or Back returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    private String path;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent in = getIntent();
        path = in.getStringExtra(IMAGE_PATH);
        Bitmap src = path == null ? null : BitmapFactory.decodeFile(path);
        if (src == null) {
            finish();
            return;
        }
        int ax = in.getIntExtra("aspectX", 0), ay = in.getIntExtra("aspectY", 0);
        int w = src.getWidth(), h = src.getHeight();
        if (ax > 0 && ay > 0) { // largest centred part with the asked aspect
            if ((long) w * ay > (long) h * ax) w = h * ax / ay; else h = w * ay / ax;
        }
        cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int ox = in.getIntExtra("outputX", 0), oy = in.getIntExtra("outputY", 0);
        if (ox > 0 && oy > 0) cropped = Bitmap.createScaledBitmap(cropped, ox, oy, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(cropped);
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this), save = new Button(this);
        cancel.setText("取消");
        save.setText("保存");
        cancel.setOnClickListener(v -> finish());
        save.setOnClickListener(v -> save());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(save, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } catch (IOException e) {
            // the picture stays as it was; the caller sees RESULT_CANCELED
        }
        finish();
    }
}
