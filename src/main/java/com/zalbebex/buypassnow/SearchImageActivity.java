/*
 * Runs a test screen for the AWS Rekognition service: it reads text in a photo, creates a face
 * collection, adds faces to it, searches it, and lists or deletes its faces. Photos taken with the
 * camera are saved to a JPEG file, read back as bytes into a request, and sent by an AsyncTask
 * that shows a progress dialog before the call and an alert with the result after it. The
 * buttonClicked field tells the camera result which flow to continue, and faceIdList carries face
 * ids from the last listing to the delete call. Every flow that saved a photo deletes the file
 * once its alert is shown.
 */
package com.zalbebex.buypassnow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.rekognition.AmazonRekognition;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.CreateCollectionRequest;
import com.amazonaws.services.rekognition.model.CreateCollectionResult;
import com.amazonaws.services.rekognition.model.DeleteFacesRequest;
import com.amazonaws.services.rekognition.model.DeleteFacesResult;
import com.amazonaws.services.rekognition.model.DetectTextRequest;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.Face;
import com.amazonaws.services.rekognition.model.FaceMatch;
import com.amazonaws.services.rekognition.model.FaceRecord;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.IndexFacesRequest;
import com.amazonaws.services.rekognition.model.IndexFacesResult;
import com.amazonaws.services.rekognition.model.ListFacesRequest;
import com.amazonaws.services.rekognition.model.ListFacesResult;
import com.amazonaws.services.rekognition.model.SearchFacesByImageRequest;
import com.amazonaws.services.rekognition.model.SearchFacesByImageResult;
import com.amazonaws.services.rekognition.model.TextDetection;
import com.google.android.gms.common.util.IOUtils;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;
import com.sinch.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity handles every button through onClick, and the camera result comes back through
 * onActivityResult.
 */
public class SearchImageActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnTextDetection, btnCreateCollection, btnAddImage, btnSearchImage, btnGetImages, btnDeleteImages;
    private ImageView ivTextDetection, ivAddImage, ivSearchImage;
    /**
     * Built once in onCreate and then used from the background threads of all the AsyncTask
     * subclasses below.
     */
    private AmazonRekognition rekognitionClient;
    /**
     * Request code that onActivityResult checks, so results from other launched activities are
     * ignored.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Set by onClick just before the camera opens; onActivityResult reads it to pick the flow, and
     * the value lasts until the next click.
     */
    private String buttonClicked = "";
    /**
     * Every request names this one fixed collection, so creating, adding, searching, listing and
     * deleting all act on the same collection.
     */
    private final String collectionId = "MyCollection";
    /**
     * Filled only by AsyncGetAllFaceImages and trimmed by AsyncDeleteImageFromCollection, so a
     * delete acts only on faces shown by an earlier listing.
     */
    private List<String> faceIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnTextDetection = findViewById(R.id.btnTextDetection);
        btnCreateCollection = findViewById(R.id.btnCreateCollection);
        btnAddImage = findViewById(R.id.btnAddImage);
        btnSearchImage = findViewById(R.id.btnSearchImage);
        btnGetImages = findViewById(R.id.btnGetImages);
        btnDeleteImages = findViewById(R.id.btnDeleteImages);

        ivTextDetection = findViewById(R.id.ivTextDetection);
        ivAddImage = findViewById(R.id.ivAddImage);
        ivSearchImage = findViewById(R.id.ivSearchImage);

        btnTextDetection.setOnClickListener(this);
        btnCreateCollection.setOnClickListener(this);
        btnAddImage.setOnClickListener(this);
        btnSearchImage.setOnClickListener(this);
        btnGetImages.setOnClickListener(this);
        btnDeleteImages.setOnClickListener(this);

        // The access and secret keys are read from string resources, and the client is made with
        // the SDK's default region and settings.
        BasicAWSCredentials credentials = new BasicAWSCredentials(getString(R.string.aws_access_key), getString(R.string.aws_secret_key));
        rekognitionClient = new AmazonRekognitionClient(credentials);
    }

    @Override
    public void onClick(View v) {
        // Text detection and adding a face first need a photo, so they only open the camera here
        // and continue in onActivityResult; the other buttons send their request at once or open
        // another screen.
        switch (v.getId()) {
            case R.id.btnTextDetection:
                buttonClicked = "TextDetect";
                openCamera();
                break;
            case R.id.btnCreateCollection:
                buttonClicked = "CreateCollection";
                createCollection();
                break;
            case R.id.btnAddImage:
                buttonClicked = "AddImage";
                openCamera();
                break;
            case R.id.btnSearchImage:
                startActivity(new Intent(this, LivePreviewActivity.class));
                break;
            case R.id.btnGetImages:
                buttonClicked = "GetImages";
                getAllFaceImages();
                break;
            case R.id.btnDeleteImages:
                buttonClicked = "DeleteImages";
                deleteImageFromCollection();
                break;
        }
    }

    private void openCamera() {
        // No output URI is given, so the camera returns only a small bitmap in the result extras
        // under the key "data", not a full-size file.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST) {
            // A cancelled capture or a result without extras is dropped and nothing is sent.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The bitmap is written to disk so each flow can read the same JPEG bytes back
                // into its request and delete the file when done.
                String filePath = saveImage(bitmap);
                Log.e("SIA", "Path: " + filePath);
                switch (buttonClicked) {
                    case "TextDetect":
                        ivTextDetection.setImageBitmap(bitmap);
                        detectTextFromImage(filePath);
                        break;
                    case "AddImage":
                        ivAddImage.setImageBitmap(bitmap);
                        addImageToCollection(filePath);
                        break;
                    case "SearchImage":
                        ivSearchImage.setImageBitmap(bitmap);
                        searchImageFromCollection(filePath);
                        break;
                }
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes it to a BPN folder in external
     * storage under a name built from the current time in milliseconds, and returns its absolute
     * path.
     */
    public String saveImage(Bitmap finalBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File myDir = new File(Environment.getExternalStorageDirectory() + "/BPN");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        try {
            File file = new File(myDir, "BPN_" + Calendar.getInstance().getTimeInMillis() + ".jpg");
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            // Tells the media scanner about the new file so gallery apps can see it; it is scanned
            // again when deleteImageFile removes it.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            return file.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Reached only after an IOException. Callers then get an empty path, fail to open it, show
        // the failure and stop without sending a request.
        return "";
    }

    /**
     * Reads the whole saved file into a buffer, wraps it in a DetectTextRequest and hands it to
     * AsyncTextDetection. The network call must not run on the main thread, so it is left to that
     * task.
     */
    private void detectTextFromImage(String filePath) {
        ByteBuffer imageBytes = null;
        try (InputStream inputStream = new FileInputStream(new File(filePath))) {
            imageBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
        } catch (Exception e) {
            Log.e("SIA", "Failed to load source image " + e.getMessage());
        }
        // A read failure leaves the buffer null, so the user is alerted, the file is removed, and
        // no request is made.
        if (imageBytes == null) {
            GlobalMethods.showAlert(this, "Failed to load source image");
            deleteImageFile(filePath);
            return;
        }
        Image img = new Image().withBytes(imageBytes);
        DetectTextRequest request = new DetectTextRequest().withImage(img);
        new AsyncTextDetection(request, filePath).execute(null, null, null);
    }

    private void createCollection() {
        // Any failure at the service, such as a collection with this id that already exists,
        // surfaces as the exception message that AsyncCreateCollection shows.
        CreateCollectionRequest request = new CreateCollectionRequest().withCollectionId(collectionId);
        new AsyncCreateCollection(request).execute(null, null, null);
    }

    private void addImageToCollection(String filePath) {
        ByteBuffer imageBytes = null;
        try (InputStream inputStream = new FileInputStream(new File(filePath))) {
            imageBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
        } catch (Exception e) {
            Log.e("AddGuest", "Failed to load source image " + e.getMessage());
        }
        if (imageBytes == null) {
            GlobalMethods.showAlert(this, "Failed to load source image");
            deleteImageFile(filePath);
            return;
        }
        Image image = new Image().withBytes(imageBytes);
        // IndexFaces finds the faces in the photo and stores them in the collection, and the
        // DEFAULT attribute set limits the face details returned to the default set.
        IndexFacesRequest indexFacesRequest = new IndexFacesRequest().withImage(image).withCollectionId(collectionId)
                .withDetectionAttributes("DEFAULT");
        new AsyncAddImageToCollection(indexFacesRequest, filePath).execute(null, null, null);
    }

    private void getAllFaceImages() {
        // Only the first result returned is read; its next-page token is not followed.
        ListFacesRequest request = new ListFacesRequest().withCollectionId(collectionId);
        new AsyncGetAllFaceImages(request).execute(null, null, null);
    }

    private void searchImageFromCollection(String filePath) {
        ByteBuffer imageBytes = null;
        try (InputStream inputStream = new FileInputStream(new File(filePath))) {
            imageBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
        } catch (Exception e) {
            Log.e("AddGuest", "Failed to load source image " + e.getMessage());
        }
        if (imageBytes == null) {
            GlobalMethods.showAlert(this, "Failed to load source image");
            deleteImageFile(filePath);
            return;
        }
        Image image = new Image().withBytes(imageBytes);
        // Asks for at most one face match, and only a match with a similarity of at least 70 is
        // returned.
        SearchFacesByImageRequest searchFacesByImageRequest = new SearchFacesByImageRequest().withCollectionId(collectionId).withImage(image)
                .withFaceMatchThreshold(70.0F).withMaxFaces(1);
        new AsyncSearchImageFromCollection(searchFacesByImageRequest, filePath).execute(null, null, null);
    }

    private void deleteImageFromCollection() {
        // Snapshot of the ids from the last listing. With no listing yet, or after a listing that
        // found nothing, the list is empty and the else branch only shows an alert.
        String[] faces = faceIdList.toArray(new String[faceIdList.size()]);
        DeleteFacesRequest deleteFacesRequest = new DeleteFacesRequest().withCollectionId(collectionId).withFaceIds(faces);
        if (faceIdList.size() > 0) {
            new AsyncDeleteImageFromCollection(deleteFacesRequest, faces).execute(null, null, null);
        } else {
            GlobalMethods.showAlert(this, "No images found in collection to delete");
        }
    }

    /**
     * Removes the saved photo and sends a scan broadcast for its path so the media store drops the
     * entry. If no file exists at the path, nothing is done.
     */
    private void deleteImageFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            boolean isDeleted = file.delete();
            Log.e("SIA", "File Deleted: " + isDeleted);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath))));
        }
    }

    /**
     * The task is an inner class, so it keeps a reference to the activity for the progress dialog,
     * the alert and the file deletion. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs the service call.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTextDetection extends AsyncTask<Void, Void, DetectTextResult> {
        DetectTextRequest request;
        String filePath = "";

        private AsyncTextDetection(DetectTextRequest request, String filePath) {
            this.request = request;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Detecting...");
        }

        @Override
        protected DetectTextResult doInBackground(Void... voids) {
            DetectTextResult result = null;
            try {
                result = rekognitionClient.detectText(request);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SIA", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(DetectTextResult detectTextResult) {
            super.onPostExecute(detectTextResult);
            List<TextDetection> textDetections = detectTextResult != null
                    ? detectTextResult.getTextDetections() : new ArrayList<TextDetection>();
            Log.e("SIA", "Detected Text Size: " + textDetections.size());
            String text = "";
            for (TextDetection textDetection : textDetections) {
                // Only detections with no parent id are kept, so text nested under another
                // detection is not listed twice; each kept entry shows its text, confidence, id,
                // parent id and type.
                if (textDetection.getParentId() == null) {
                    text = text + " Word: " + textDetection.getDetectedText()
                            + ", Confidence: " + textDetection.getConfidence().toString()
                            + ", Id : " + textDetection.getId()
                            + ", Parent Id: " + textDetection.getParentId()
                            + ", Type: " + textDetection.getType() + "\n";
                    Log.e("SIA", "Detected Text: " + text);
                }
            }
            // The progress dialog is dismissed before the alert in every outcome, including
            // failure, so it never stays on screen.
            GlobalMethods.dismissProgress();
            if (text.equals("")) {
                GlobalMethods.showAlert(SearchImageActivity.this, "Text not detected");
            } else {
                GlobalMethods.showAlert(SearchImageActivity.this, text);
            }
            // The photo file is deleted only after the result is shown, because the request was
            // built from its bytes.
            deleteImageFile(filePath);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncCreateCollection extends AsyncTask<Void, Void, CreateCollectionResult> {
        CreateCollectionRequest request;
        String message = "";

        private AsyncCreateCollection(CreateCollectionRequest request) {
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Creating...");
        }

        @Override
        protected CreateCollectionResult doInBackground(Void... voids) {
            CreateCollectionResult result = null;
            try {
                result = rekognitionClient.createCollection(request);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                Log.e("SIA", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(CreateCollectionResult createCollectionResult) {
            super.onPostExecute(createCollectionResult);
            // The collection ARN and status code are shown only when no exception occurred and a
            // result came back; otherwise the stored exception message is shown.
            if ("".equals(message) && createCollectionResult != null) {
                message += "CollectionArn : "
                        + createCollectionResult.getCollectionArn()
                        + "Status code : "
                        + createCollectionResult.getStatusCode().toString();
                Log.e("SIA", "CreateCollection: " + message);
            }
            GlobalMethods.dismissProgress();
            GlobalMethods.showAlert(SearchImageActivity.this, message);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncAddImageToCollection extends AsyncTask<Void, Void, IndexFacesResult> {
        IndexFacesRequest request;
        String filePath;

        private AsyncAddImageToCollection(IndexFacesRequest request, String filePath) {
            this.request = request;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Adding...");
        }

        @Override
        protected IndexFacesResult doInBackground(Void... voids) {
            IndexFacesResult indexFacesResult = null;
            try {
                // Detects the faces in the image and adds them to the collection
                indexFacesResult = rekognitionClient.indexFaces(request);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SIA", e.toString());
            }
            return indexFacesResult;
        }

        @Override
        protected void onPostExecute(IndexFacesResult indexFacesResult) {
            super.onPostExecute(indexFacesResult);
            String message = "";
            List<FaceRecord> faceRecords = indexFacesResult != null
                    ? indexFacesResult.getFaceRecords() : new ArrayList<FaceRecord>();
            // Each indexed face adds one line with its new face id and bounding box. When no face
            // is found or the call fails, the loop adds nothing and the alert shows an empty
            // message.
            for (FaceRecord faceRecord : faceRecords) {
                message += "  Face ID: " + faceRecord.getFace().getFaceId() +
                        "  Location:" + faceRecord.getFaceDetail().getBoundingBox().toString() + "\n";
            }
            GlobalMethods.dismissProgress();
            GlobalMethods.showAlert(SearchImageActivity.this, message);
            deleteImageFile(filePath);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncGetAllFaceImages extends AsyncTask<Void, Void, ListFacesResult> {
        ListFacesRequest request;

        private AsyncGetAllFaceImages(ListFacesRequest request) {
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Loading...");
        }

        @Override
        protected ListFacesResult doInBackground(Void... voids) {
            ListFacesResult result = null;
            try {
                result = rekognitionClient.listFaces(request);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SIA", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(ListFacesResult listFacesResult) {
            super.onPostExecute(listFacesResult);
            String message = "";
            List<Face> faces = listFacesResult != null
                    ? listFacesResult.getFaces() : new ArrayList<Face>();
            Log.e("SIA", "faces size: " + faces.size());
            if (faces.size() > 0) {
                // The count header is added only when faces exist, so an empty message means
                // nothing was listed, and the "No faces found" alert is shown.
                message += "Total Faces in collection " + faces.size() + "\n";
            }
            // Cleared even when the call failed, so a failed listing leaves nothing queued for
            // deletion.
            faceIdList.clear();
            for (Face face : faces) {
                // Each Face is serialized with Gson, so the alert shows every field the SDK object
                // holds.
                message += new Gson().toJson(face) + "\n";
                Log.e("SIA", "face id: " + face.getFaceId());
                // The list is refilled on every listing, and deleteImageFromCollection sends whatever
                // this list holds.
                faceIdList.add(face.getFaceId());
            }
            GlobalMethods.dismissProgress();
            if (message.equals("")) {
                GlobalMethods.showAlert(SearchImageActivity.this, "No faces found");
            } else {
                GlobalMethods.showAlert(SearchImageActivity.this, message);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncSearchImageFromCollection extends AsyncTask<Void, Void, SearchFacesByImageResult> {
        SearchFacesByImageRequest searchFacesByImageRequest;
        String filePath;

        private AsyncSearchImageFromCollection(SearchFacesByImageRequest searchFacesByImageRequest, String filePath) {
            this.searchFacesByImageRequest = searchFacesByImageRequest;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Searching...");
        }

        @Override
        protected SearchFacesByImageResult doInBackground(Void... voids) {
            SearchFacesByImageResult searchFacesByImageResult = null;
            try {
                searchFacesByImageResult = rekognitionClient.searchFacesByImage(searchFacesByImageRequest);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SIA", e.toString());
            }
            return searchFacesByImageResult;
        }

        @Override
        protected void onPostExecute(SearchFacesByImageResult searchFacesByImageResult) {
            super.onPostExecute(searchFacesByImageResult);
            String message = "";
            List<FaceMatch> faceImageMatches = searchFacesByImageResult != null
                    ? searchFacesByImageResult.getFaceMatches() : new ArrayList<FaceMatch>();
            Log.e("SIA", "faceImageMatches size: " + faceImageMatches.size());
            // With MaxFaces set to 1 the count here is 0 or 1; at 0 the message stays empty and
            // "No matching face found" is shown.
            if (faceImageMatches.size() > 0) {
                message += "Total matched faces in collection " + faceImageMatches.size() + "\n";
            }
            for (FaceMatch faceMatch : faceImageMatches) {
                message += new Gson().toJson(faceMatch) + "\n";
            }
            GlobalMethods.dismissProgress();
            if (message.equals("")) {
                GlobalMethods.showAlert(SearchImageActivity.this, "No matching face found");
            } else {
                GlobalMethods.showAlert(SearchImageActivity.this, message);
            }
            // The probe photo is deleted whatever the search returned.
            deleteImageFile(filePath);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncDeleteImageFromCollection extends AsyncTask<Void, Void, DeleteFacesResult> {
        DeleteFacesRequest deleteFacesRequest;
        String[] faces;

        private AsyncDeleteImageFromCollection(DeleteFacesRequest deleteFacesRequest, String[] faces) {
            this.deleteFacesRequest = deleteFacesRequest;
            this.faces = faces;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(SearchImageActivity.this, "Deleting...");
        }

        @Override
        protected DeleteFacesResult doInBackground(Void... voids) {
            DeleteFacesResult deleteFacesResult = null;
            try {
                // A failure returns null, which onPostExecute treats as no faces deleted, so
                // faceIdList keeps every id for another try.
                deleteFacesResult = rekognitionClient.deleteFaces(deleteFacesRequest);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SIA", e.toString());
            }
            return deleteFacesResult;
        }

        @Override
        protected void onPostExecute(DeleteFacesResult deleteFacesResult) {
            super.onPostExecute(deleteFacesResult);
            // The header is always set, so the alert appears even when nothing was deleted.
            String message = "Deleted Face Id's: \n";
            List<String> deletedFaces = deleteFacesResult != null
                    ? deleteFacesResult.getDeletedFaces() : new ArrayList<String>();
            // Only the ids the service reports as deleted are dropped. For example, with [a, b, c]
            // queued and [a, c] returned, the list keeps [b] for the next delete.
            faceIdList.removeAll(deletedFaces);
            for (String deletedFace : deletedFaces) {
                message += deletedFace + "\n";
            }
            GlobalMethods.dismissProgress();
            GlobalMethods.showAlert(SearchImageActivity.this, message);
        }
    }
}
