/*
 * Shows one document from GalleryFragment.documents, chosen by the "pos" intent extra, in a
 * zoomable image view, with a button that turns the view a quarter turn per tap. onCreate loads
 * the document and starts MyAyncTask. The task's onPreExecute opens the progress dialog through
 * download(), doInBackground decodes the document's base64 content into a bitmap, and
 * onPostExecute shows the bitmap or a placeholder, then closes the dialog one second later.
 * onDestroy also dismisses the dialog if one was created.
 */
package com.ixsalin.clinisys.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.GalleryFragment;
import com.ixsalin.clinisys.service.Document;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixsalin.clinisys.utils.ErrorLogger;

public class DetailsDocumentActivity extends AppCompatActivity {

  /**
   * Replaced in onCreate before the task is built, and the task constructor reads getDoc() from
   * it, so the task must be created after that assignment.
   */
  Document document = new Document();

  SubsamplingScaleImageView imageView;
  TextView txtNomDoc;

  int pos = 0;
  ProgressDialog progress;
  /**
   * Current rotation of the image view in degrees, stepping by 90 on each tap.
   */
  int rotate = 0;
  ImageView btnTurn;

  public class MyAyncTask extends AsyncTask<Void, Void, Void> {
    String encodedString;
    Bitmap bitmap = null;

    /**
     * Reads the encoded content on the main thread at construction, so the background step uses
     * only the task's own field.
     */
    public MyAyncTask() {
      encodedString = document.getDoc();
    }

    public Void doInBackground(Void... params) {
      // Runs off the main thread; a null bitmap left here is treated as a failed decode.
      bitmap = OtherFunction.base64toBitmap(encodedString);
      return null;
    }

    public void onPostExecute(Void result) {
      super.onPostExecute(result);
      try {
        // When decoding gave no bitmap, the nofiles drawable is shown instead of leaving the view
        // empty.
        if (null != bitmap) {
          imageView.setImage(ImageSource.bitmap(bitmap));
        } else {
          imageView.setImage(ImageSource.resource(R.drawable.nofiles));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        // Dismisses the dialog 1000 ms after the image is set; if the activity closes first,
        // onDestroy has already dismissed it.
        new Handler().postDelayed(new Runnable() {
          public void run() {
            progress.dismiss();
          }
        }, 1000L);
      } catch (Exception e) {
        ErrorLogger.log(e);
      }
    }

    public void onPreExecute() {
      // Called before the superclass step and on the main thread, so the dialog exists before
      // onPostExecute tries to dismiss it.
      download();
      super.onPreExecute();
    }
  }

  public void download() {
    progress = new ProgressDialog(this);
    progress.setMessage("Chargement en cours ...");
    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progress.setCancelable(false);
    progress.setIndeterminate(true);
    progress.setProgress(0);
    progress.show();
  }

  public void finishActivity(View view) {
    finish();
  }

  @Override
  protected void onDestroy() {
    if (progress != null) {
      progress.dismiss();
    }
    super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_details_document);

    imageView = findViewById(R.id.imageView_doc);
    txtNomDoc = findViewById(R.id.txtNomDoc);
    btnTurn = findViewById(R.id.btnTurn);

    // Raises the static flag in DossierActivity, as the other screens here do before returning to
    // it.
    DossierActivity.onResumeDisabled = true;
    pos = getIntent().getIntExtra("pos", 0);
    // pos falls back to 0 when the extra is absent, so the first gallery document is shown.
    document = GalleryFragment.documents.get(pos);

    txtNomDoc.setText("Fichier : " + document.getNomdoc());
    new MyAyncTask().execute();

    btnTurn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each tap steps 0, 90, 180, 270, then back to 0.
        if (rotate == 0) {
          imageView.setRotation(90);
          rotate = 90;
        } else {
          if (rotate == 90) {
            imageView.setRotation(180);
            rotate = 180;
          } else {
            if (rotate == 180) {
              imageView.setRotation(270);
              rotate = 270;
            } else {
              if (rotate == 270) {
                imageView.setRotation(0);
                rotate = 0;
              } else {
                if (rotate == 360) {
                  imageView.setRotation(0);
                  rotate = 0;
                }
              }
            }
          }
        }
      }
    });
  }
}
