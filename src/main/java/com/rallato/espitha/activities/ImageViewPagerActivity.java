/*
 * Shows a swipeable gallery of one vehicle's images. The vehicle id comes from the "ID" extra, and
 * the toolbar title comes from an optional "NAME" extra. getAllImages posts the id with Volley and
 * shows a progress dialog until a reply or an error arrives. On status "1" each entry of
 * "vehicle_images" becomes a VehiclesImages bean, and the list then feeds a
 * VehicleSlideImageAdapter on the pager, with the circle indicator linked to it. Errors show a
 * network-error toast, and any other status leaves the pager empty.
 */
package com.rallato.espitha.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.adapters.VehicleSlideImageAdapter;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.models.VehiclesImages;
import com.rallato.espitha.utils.ProjectUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageViewPagerActivity extends AppCompatActivity {
	String CABID;
	ViewPager mPager;
	private ArrayList<VehiclesImages> vehImagesARRAY = new ArrayList<>();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager_layout);
		// The "ID" extra is required here. Without extras, getExtras() returns null and onCreate
		// throws.
		CABID = getIntent().getExtras().getString("ID");
		mPager = (ViewPager) findViewById(R.id.pager);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		com.viewpagerindicator.CirclePageIndicator indicator=(com.viewpagerindicator.CirclePageIndicator) findViewById(R.id.indicator);

		try {
			// If "NAME" is absent, Log.d receives a null message and throws, so the catch sets the
			// fallback title "Cab Images".
			Log.d("DEVVVV",getIntent().getExtras().getString("NAME"));
			toolbar.setTitle(getIntent().getExtras().getString("NAME"));
		} catch (Exception e) {
			toolbar.setTitle("Cab Images");
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getAllImages();
	}

	private void getAllImages() {

		// The progress dialog is shown before the request and dismissed first thing in both the
		// success and the error listener.
		final AlertDialog progressDialog = new SpotsDialog(this, R.style.Custom);

		progressDialog.show();

		try {
			StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/nadmin/web-service/get_vehicle_packages.php", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						progressDialog.dismiss();
						// The list is cleared before parsing so a repeated reply replaces the
						// images instead of appending duplicates.
						vehImagesARRAY.clear();
						JSONObject obj = new JSONObject(response);
						Log.d("DEV",response);
						// Unlike the forgot-password screen, the status is matched with exact
						// equals, so only the string "1" counts.
						if (obj.getString("status").equals("1")) {

							JSONArray JA = obj.getJSONArray("vehicle_images");

							// Each array element becomes one page. For example, three objects give
							// three pages. An element without an "image" key throws and stops
							// parsing before the adapter is set.
							for (int i = 0; i < JA.length(); i++) {
								JSONObject OB = JA.getJSONObject(i);
								VehiclesImages vBean = new VehiclesImages();
								vBean.images = OB.getString("image");
								vehImagesARRAY.add(vBean);
							}

							// The adapter is created only after the whole list is built, and the
							// indicator is bound after it because it follows the pager's adapter.
							mPager.setAdapter(new VehicleSlideImageAdapter(ImageViewPagerActivity.this, vehImagesARRAY));

							com.viewpagerindicator.CirclePageIndicator indicator=(com.viewpagerindicator.CirclePageIndicator) findViewById(R.id.indicator);
							indicator.setViewPager(mPager);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					Toast.makeText(ImageViewPagerActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> parameters = new HashMap<String, String>();
					// Volley sends these parameters as the form body of the POST, with the vehicle
					// id under "vehicle_id".
					parameters.put("vehicle_id", CABID);
					return parameters;
				}
			};
			ProjectUtils.changeFixedTimeForRequest(stringRequest);
			// The request goes onto the shared queue obtained with the application context, not
			// the activity.
			VolleyRequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
