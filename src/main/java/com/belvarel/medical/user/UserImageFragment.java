/*
 * Shows the signed-in user's profile photo as a circular image and lets the user replace it with a
 * camera shot. When the view is created, it loads the photo from a cached URL in persistence, or
 * first fetches the profile JSON to get one, then downloads the bitmap with Ion. A tap checks the
 * camera permission and starts the capture intent with a file URI kept in fileUri.
 * onActivityResult then decodes that file, reads its EXIF rotation, masks it into a circle and
 * uploads it. The upload is two chained requests: a multipart post of the file, then a post of the
 * returned JSON to the profile URL.
 */
package com.belvarel.medical.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.medical.utils.UIWarnings;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserImageFragment extends Fragment
        implements View.OnClickListener
{

    /**
     * Links the capture intent started in selectImage to the matching branch in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final String TAG = "UserImageFragment";
    /**
     * Profile image view, detached from its old parent and re-inflated on each view creation.
     */
    private ImageView mImageView;
    /**
     * Set by selectImage just before the camera starts, kept in the saved instance state, and read
     * back in onActivityResult and uploadImage, so both depend on a capture having been launched.
     */
    private Uri fileUri;
    /**
     * Last downloaded or captured bitmap; addMaskAndSetImageView always draws from this field.
     */
    private Bitmap mPhoto;
    /**
     * Built in onCreateView from the user ID; the same URL is used to fetch the profile and to
     * post the uploaded image's JSON.
     */
    private String mProfileUrl;
    private UserProfile mUserProfile;
    /**
     * Degrees applied to the view; only a capture changes it, so downloaded images show with 0
     * unless a capture happened earlier.
     */
    private int mRotation = 0;

    private static Uri getOutputMediaFileUri()
    {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Returns a timestamped JPEG path in an app-named folder under the public DCIM directory, or
     * null when the folder is missing and cannot be created; the file itself is not created, and
     * two calls within one second produce the same name.
     */
    private static File getOutputMediaFile()
    {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), Constants.APP_ID);
        File mediaFile = null;
        // Short-circuit means mkdirs only runs when the folder does not exist yet.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            Log.d(TAG, "failed to create directory");
        }
        else
        {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile =
                    new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270; flipped or transposed orientations, a
     * missing tag and read errors all yield 0.
     */
    public static int getImageOrientation(final String imagePath)
    {
        int rotate = 0;
        try
        {
            File imageFile = new File(imagePath);
            ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_270:
                {
                    rotate = 270;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                {
                    rotate = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90:
                {
                    rotate = 90;
                    break;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Overriding this changes the layout inflated in onCreateView; the layout's root must be an
     * ImageView, because the result is cast to one.
     */
    public int getLayoutResource()
    {
        return R.layout.profile_small_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The view may still sit in the parent from an earlier creation; it is detached
        // before the field is replaced.
        if (mImageView != null)
        {
            ViewGroup parent = (ViewGroup) mImageView.getParent();
            if (parent != null)
            {
                parent.removeView(mImageView);
            }
        }
        try
        {
            mImageView =
                    (ImageView) inflater.inflate(getLayoutResource(), container, false);
        }
        catch (InflateException ie)
        {
        }

        if (mImageView != null)
        {
            mImageView.setOnClickListener(this);
            // The "user/<id>/profile" path fills the placeholder in the oakz_uri format string.
            mProfileUrl = String.format(getString(R.string.oakz_uri), "user/" +
                    Constants.getPersistence(getActivity()).getUserID() + "/profile");

            loadProfile();
        }

        return mImageView;
    }

    /**
     * Prefers the image URL cached in persistence. A null cached URL is not equal to "", so it
     * reaches loadProfileImage, which ignores it.
     */
    private void loadProfile()
    {
        final Activity activity = getActivity();
        if( activity != null)
        {
            String url = Constants.getPersistence(activity).getUserImageUrl();
            if(!"".equalsIgnoreCase(url))
            {
                loadProfileImage(url);
            }
            else
            {
                Ion.with(activity, mProfileUrl)
                        .as(new TypeToken<UserProfile>()
                        {
                        })
                        .setCallback(new FutureCallback<UserProfile>()
                        {
                            @Override
                            public void onCompleted(Exception e, UserProfile userProfile)
                            {
                                if (e != null)
                                {
                                    UIWarnings.displayGeneralNetworkWarning(activity);
                                    e.printStackTrace();
                                }
                                else if (userProfile != null)
                                {
                                    // The profile is stored and shown only when it carries an
                                    // image URL; otherwise nothing visible happens.
                                    mUserProfile = userProfile;

                                    final String imageUrl = mUserProfile.getImage();
                                    if (imageUrl != null)
                                    {
                                        SharedPersistence persistence = Constants.getPersistence(activity);
                                        persistence.updateProfile(persistence.getUserID(), mUserProfile);
                                        loadProfileImage(imageUrl);
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Puts a fixed key and value in before delegating, so the saved bundle always holds at
        // least this entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        outState.putParcelable("fileUri", fileUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Downloads the bitmap asynchronously and masks it into the view. A null or empty URL, or a
     * detached fragment, skips the download. mRotation is not reset here, so the rotation from an
     * earlier capture stays applied.
     */
    public void loadProfileImage(String imageUrl)
    {
        final Activity activity = getActivity();
        if (activity != null && imageUrl != null && imageUrl.length() >= 1)
        {
                Ion.with(activity, imageUrl)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>()
                        {
                            @Override
                            public void onCompleted(Exception e, Bitmap bitmap)
                            {
                                if (e != null)
                                {
                                    UIWarnings.displayGeneralNetworkWarning(activity);
                                    e.printStackTrace();
                                }
                                else
                                {
                                    mPhoto = bitmap;
                                    addMaskAndSetImageView();
                                }
                            }
                        });
        }
    }

    @Override
    public void onClick(View v)
    {
        // The capture starts here only when the check returns true; otherwise
        // onRequestPermissionsResult can start it after a grant.
        if (PermissionUtil.RequestTakePhotoPermission(getActivity()))
        {
            selectImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        final Activity activity = getActivity();
        if (activity != null)
        {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // The result intent is not read because EXTRA_OUTPUT made the camera write
                    // straight to fileUri.
                    String picturePath = fileUri.getPath();
                    Log.v(TAG, "Image saved at: " + picturePath);
                    try
                    {
                        // Decodes at full resolution, which is why OutOfMemoryError is caught. The
                        // rotation is read before display, and the upload only follows a
                        // successful display.
                        mPhoto = BitmapFactory.decodeFile(picturePath);
                        if (mPhoto == null)
                        {
                            return;
                        }
                        mRotation = getImageOrientation(picturePath);
                        addMaskAndSetImageView();
                        uploadImage();
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                        UIWarnings.displayGeneralMemoryWarning(activity);
                        return;
                    }
                } else if (resultCode != Activity.RESULT_CANCELED){
                    Toast.makeText(activity, "Capture cancelled", Toast.LENGTH_LONG).show();
                }

                // The superclass sees the result only for this request code and only while
                // attached.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 31 with granted permissions restarts the capture flow.
        if( requestCode == 31
                && PermissionUtil.ArePermissionsGranted(getActivity(), permissions, grantResults, requestCode))
        {
            selectImage();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Crops the current photo to a circle and shows it in the image view.
     */
    private void addMaskAndSetImageView()
    {
        Bitmap roundedPhoto = null;
        try
        {
            // A fixed 1000x1000 canvas regardless of the photo's size; the photo is stretched into
            // rect, so non-square photos are distorted.
            roundedPhoto = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedPhoto);

            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, 1000, 1000);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // A circle centered at (500,500) with radius 400 leaves a 100-pixel transparent border
            // on every side.
            canvas.drawCircle(500,500,400,paint);
            // With SRC_IN the photo is kept only where the circle is opaque, so the circle's color
            // matters only through its alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mPhoto, null, rect, paint);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch(OutOfMemoryError o)
        {
            o.printStackTrace();
        }

        // Rotates the whole view rather than the bitmap, so the circle mask turns with it.
        mImageView.setRotation(mRotation);
        mImageView.setImageBitmap(roundedPhoto);
    }

    /**
     * Creates a new target file URI for every capture, asks for the front camera through an extra
     * and has the camera write to that file.
     */
    private void selectImage()
    {
        fileUri = getOutputMediaFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * The cast to Builders.Any.M exposes setMultipartFile. The file goes to the "image" service
     * URL, and its JSON response becomes the body posted to mProfileUrl. A failure in the first
     * request shows a toast and stops before the second.
     */
    private void uploadImage()
    {
        final Activity activity = getActivity();

        ((Builders.Any.M) Ion.with(activity,
                String.format(getString(R.string.service_uri_format), "image"))
                .setMultipartFile("file",
                        new File(fileUri.getPath())))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>()
                {
                    @Override
                    public void onCompleted(Exception e, JsonObject jsonObject)
                    {
                        if (e != null)
                        {
                            e.printStackTrace();
                            Toast.makeText(activity, "Unable to upload image",
                                    Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        System.out.println("RESULT: " + jsonObject.toString());
                        ((Builders.Any.F) Ion.with(activity, mProfileUrl)
                                .setJsonObjectBody(jsonObject))
                                .asJsonObject()
                                .setCallback(new FutureCallback<JsonObject>()
                                {
                                    @Override
                                    public void onCompleted(Exception e, JsonObject jsonObject)
                                    {
                                        if (e != null)
                                        {
                                            UIWarnings.displayGeneralNetworkWarning(activity);
                                            e.printStackTrace();
                                        }
                                        else
                                        {
                                            Toast.makeText(activity,
                                                    activity.getString(R.string.image_uploaded_successfully),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
    }
}
