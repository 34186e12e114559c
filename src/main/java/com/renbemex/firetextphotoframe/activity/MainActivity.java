package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.renbemex.firetextphotoframe.AppController;
import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Home screen: the start button picks a photo for CutPasteActivity, and the list shows the pictures
 * saved before.
 */
public class MainActivity extends Activity {
    private Button startButton;
    private ListView creationList;

    /**
     * Fetches the "more apps" list and stores it for AppExitActivity. On an error what was stored
     * before stays.
     */
    private void fetchApps() {
        StringRequest request = new StringRequest(getString(R.string.apps_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSharedPreferences("Apps", MODE_PRIVATE).edit().putString(AppUtils.APPS_KEY, response).apply();
            }
        }, null);
        AppController.getInstance().addToRequestQueue(request, null);
    }

    /** Lists the pictures in the folder that PhotoEditActivity saves to. */
    private void loadCreations() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        creationList.setAdapter(new PhotoListAdapter(this, R.layout.lst_mycreation_ct, paths));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ct);
        startButton = (Button) findViewById(R.id.btn_start_ct);
        creationList = (ListView) findViewById(R.id.list_mycreation_ct);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the gallery pick handled in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        fetchApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded each time, so a picture saved in the editor shows on return.
        loadCreations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, CutPasteActivity.class).setData(data.getData()));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AppExitActivity.class));
    }
}
