/*
 * Exit confirmation screen. onCreate wires a No button that goes back and a Yes button that closes
 * the whole task stack. loadApps then fills a four-column grid with app entries parsed from JSON
 * cached in the "Apps" preferences file. Nothing is fetched here. If the cached string is empty or
 * cannot be parsed, the grid stays without an adapter.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AppsAdapter;

import com.google.gson.Gson;
import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;

import java.util.Arrays;
import java.util.List;

import model.AppModel;

import org.json.JSONObject;

public class AppExitActivity extends Activity {
    Button noButton,yesButton;
    private AppsAdapter adapter;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;
    private List<AppModel> apps;

    /**
     * Expects a JSON object holding an "Apps" array. For example, {"Apps":[a,b,c]} gives three
     * AppModel items placed in the first row of four. Gson maps each element to AppModel, and
     * Arrays.asList returns a fixed-size list.
     */
    private void loadApps() {
        try {
            Gson gson = new Gson();
            String json = this.preferences.getString(AppUtils.APPS_KEY, "");
            if (!json.equals("")) {
                this.apps = Arrays.asList(gson.fromJson(new JSONObject(json).getJSONArray("Apps").toString(), AppModel[].class));
                this.recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
                this.adapter = new AppsAdapter(this, this.apps);
                this.recyclerView.setAdapter(this.adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ecit_activity_ct);
        this.preferences = getSharedPreferences("Apps", MODE_PRIVATE);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_id_ct);
        this.noButton = (Button) findViewById(R.id.btn_no_ct);
        this.yesButton = (Button) findViewById(R.id.btn_yes_ct);
        this.noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppExitActivity.this.onBackPressed();
            }
        });
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppExitActivity.this.finishAffinity();
            }
        });
        loadApps();
    }
}
