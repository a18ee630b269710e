/*
 * Lists documents in a RecyclerView as a thumbnail plus a name and opens one when its row is
 * tapped. Each Document carries its content as Base64 text. Binding decodes that text into a
 * bitmap for the thumbnail and, for a ".pdf" extension, also writes the decoded bytes to a file
 * under PATHGALLERIEPDF named after the description. A tap opens that file in an external PDF
 * viewer through a FileProvider URI; for other documents it starts DetailsDocumentActivity with
 * the row position. pdfFile builds the path for both steps and rejects names that resolve outside
 * the folder.
 */
package com.ixsalin.clinisys.adapter;

import static com.ixsalin.clinisys.param.Config.PATHGALLERIEPDF;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DetailsDocumentActivity;
import com.ixsalin.clinisys.service.Document;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {

    private ArrayList<Document> documents;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text;


        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            text = view.findViewById(R.id.name);
        }
    }

    public DocumentAdapter(Context context, ArrayList<Document> documents) {
        this.documents = documents;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        Bitmap bmp;
        FileOutputStream outputStream;

        // An empty name falls back to a numbered label, so position 0 reads "Image 1".
        if (documents.get(position).getNomdoc().length() == 0) {
            holder.text.setText("Image " + (position + 1));
        } else {
            holder.text.setText(documents.get(position).getNomdoc());
        }

        try {

            String imgString = documents.get(position).getDoc();
            bmp = OtherFunction.base64toBitmap(imgString);

            // If decoding yields no bitmap, the generic document drawable is shown instead.
            if(bmp!=null)
                holder.imageView.setImageBitmap(bmp);
            else{
                holder.imageView.setImageResource(R.drawable.document);
            }

            // PDF documents are written to disk so an external viewer can open them
            if(documents.get(position).getExtension().equalsIgnoreCase(".pdf")){
                // The file is rewritten on every bind (append is false), so it always matches the
                // entry's current content.
                File fileimage = pdfFile(documents.get(position).getDescription());
                // The same Base64 text used for the thumbnail is decoded again into the raw bytes
                // for the file.
                byte[] imageByteArray = Base64.decode(imgString, Base64.DEFAULT);
                outputStream = new FileOutputStream(fileimage, false);
                try {
                    outputStream.write(imageByteArray);
                    outputStream.flush();
                } catch (IOException e) {
                    // A failed write deletes the partial file, so the click handler's existence
                    // check will not open it. The error is then rethrown to the outer catch, and
                    // the finally block closes the stream in both cases.
                    fileimage.delete();
                    throw e;
                } finally {
                    outputStream.close();
                }
            }


        } catch (Exception e) {
            // Errors from decoding, the path check or writing are printed, and the row keeps
            // whatever text and image were already set.
            e.printStackTrace();

        }

        // The row's view id holds its position, which is passed to the detail screen as "pos".
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                Intent intent = null;


                // The PDF branch uses the position captured at bind time, while the other branch
                // sends the id stored on the clicked view.
                if(documents.get(position).getExtension().equalsIgnoreCase(".pdf")) {
                    File fileimage;
                    try {
                        fileimage = pdfFile(documents.get(position).getDescription());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Returns without opening anything if the file was never written or its write
                    // failed.
                    if (!fileimage.exists()) {
                        return;
                    }
                    intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because startActivity is called on a plain Context that
                    // may not be an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider declared for the app or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileimage);
                    intent.setDataAndType(photoURI, "application/pdf");
                    // Lets the receiving PDF viewer read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent = new Intent(context, DetailsDocumentActivity.class);
                    intent.putExtra("pos", id);
                }

                context.startActivity(intent);

            }
        });

    }

    /**
     * Canonicalises both the target file and the PDF folder, and throws an IOException unless the
     * file's canonical path starts with the folder's path plus a separator. For example, "scan1"
     * becomes "<folder>/scan1.pdf" and passes, while "a/../../x" resolves above the folder and is
     * rejected.
     */
    private static File pdfFile(String description) throws IOException {
        File file = new File(PATHGALLERIEPDF + "/" + description + ".pdf");
        String basePath = new File(PATHGALLERIEPDF + "/").getCanonicalPath();
        // The trailing separator stops a sibling folder whose name merely begins with the same
        // text from passing the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid document name: " + description);
        }
        return file;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public long getItemId(int position) {
        // Item id is the position itself.
        return position;
    }

    /**
     * Static accessor that returns the live raw-typed document list.
     */
    public static ArrayList getDocuments(DocumentAdapter documentAdapter) {
        return documentAdapter.documents;
    }

    /**
     * Static accessor for the context used to start activities and build URIs.
     */
    public static Context getContext(DocumentAdapter documentAdapter) {
        return documentAdapter.context;
    }


}
