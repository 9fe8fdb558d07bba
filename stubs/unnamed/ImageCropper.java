/*
 * Stand-in for the image-crop library. Its crop step keeps the picked image whole: it scales it
 * down to fit the maximum size, keeping its aspect ratio, writes it in the chosen format to the
 * destination file, and answers the caller's request 69 with the output, or 96 with the error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropper {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT = "unnamed.ImageCropper.Input";
    static final String EXTRA_OUTPUT = "unnamed.ImageCropper.Output";
    static final String EXTRA_MAX_WIDTH = "unnamed.ImageCropper.MaxWidth";
    static final String EXTRA_MAX_HEIGHT = "unnamed.ImageCropper.MaxHeight";
    static final String EXTRA_FORMAT = "unnamed.ImageCropper.Format";
    static final String EXTRA_ERROR = "unnamed.ImageCropper.Error";

    private final Bundle extras = new Bundle();

    public static ImageCropper of(Uri source, Uri destination) {
        ImageCropper cropper = new ImageCropper();
        cropper.extras.putParcelable(EXTRA_INPUT, source);
        cropper.extras.putParcelable(EXTRA_OUTPUT, destination);
        return cropper;
    }

    /**
     * The crop step always keeps the source's aspect ratio.
     */
    public ImageCropper useSourceAspectRatio() {
        // A no-op here, since the scaling below never crops; the library sets the crop frame to
        // the source's ratio.
        return this;
    }

    public ImageCropper withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public ImageCropper withOptions(Options options) {
        extras.putString(EXTRA_FORMAT, options.format.name());
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class Options {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }

    public static class CropActivity extends Activity {

        /**
         * This activity shows no crop screen and finishes at once, where the library lets the user
         * crop and returns only after they confirm or cancel.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent request = getIntent();
            Uri destination = request.getParcelableExtra(EXTRA_OUTPUT);
            try {
                InputStream in = getContentResolver().openInputStream((Uri) request.getParcelableExtra(EXTRA_INPUT));
                Bitmap source = BitmapFactory.decodeStream(in);
                in.close();
                if (source == null) {
                    throw new IOException("The picked file is not an image");
                }
                float scale = Math.min(1f, Math.min(
                        (float) request.getIntExtra(EXTRA_MAX_WIDTH, source.getWidth()) / source.getWidth(),
                        (float) request.getIntExtra(EXTRA_MAX_HEIGHT, source.getHeight()) / source.getHeight()));
                Bitmap result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                        Math.max(1, Math.round(source.getHeight() * scale)), true);
                OutputStream out = new FileOutputStream(destination.getPath());
                result.compress(Bitmap.CompressFormat.valueOf(request.getStringExtra(EXTRA_FORMAT)), 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, destination));
            } catch (Exception e) {
                setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
            }
            finish();
        }
    }
}
