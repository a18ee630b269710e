/*
 * Lets the user pick an image from the device gallery and preview it. The button launches an
 * ACTION_PICK intent with the request code; onActivityResult checks that code, asks MediaStore for
 * the picked image's file path, decodes the file and shows it in the preview ImageView.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixsalin.clinisys.R;

public class AddDocFragment extends Fragment {
    /**
     * Request code that ties the pick intent to its result.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    View view;


    public static int getResultLoadImage(){
        return  RESULT_LOAD_IMAGE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, a cancelled pick or a null intent are ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            // The file path is read from the DATA column of the first cursor row and decoded
            // straight into a bitmap.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();

            ImageView imgView = view.findViewById(R.id.preview_upload_image);
            // Set the Image in ImageView after decoding the String
            imgView.setImageBitmap(BitmapFactory
                    .decodeFile(imgDecodableString));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ajout_doc, container, false);

        Button chosseImageButton = view.findViewById(R.id.choose_image_button);
        chosseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, AddDocFragment.getResultLoadImage());


            }
        });

        return  view;
    }
}
