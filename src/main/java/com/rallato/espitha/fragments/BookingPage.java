/*
 * Lists the available cabs. On view creation it shows the loading view and POSTs to
 * get_vehicles.php through the shared Volley queue. On status 1 each vehicle object becomes a
 * HomeBean, and the list is shown by HomeCabsAdapter in a vertical RecyclerView. The loading view
 * hides on any response or error. A network error shows a toast, while another status or bad JSON
 * leaves the list as it was. The loading view sits in a static field, so it always points at the
 * most recently created page.
 */
package com.rallato.espitha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.adapters.HomeCabsAdapter;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.models.HomeBean;
import com.rallato.espitha.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New booking: the cabs from get_vehicles.php.
 */
public class BookingPage extends Fragment {

    /** The loading view, which BillingAddress also shows while it books. */
    public static View pDialog;
    private RecyclerView recyclerView;
    /**
     * Cleared before each refill, so a repeated load never duplicates cabs.
     */
    private ArrayList<HomeBean> cabsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_page, container, false);
        pDialog = view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getAllCabs();
        return view;
    }

    private void getAllCabs() {
        // Shown before the request is queued, and each listener below hides it again as its first
        // step.
        pDialog.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://cabs-backend.example/nadmin/web-service/get_vehicles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any status other than "1" leaves cabsList and the adapter untouched.
                    if (obj.getString("status").equals("1")) {
                        cabsList.clear();
                        JSONArray JA = obj.getJSONArray("vehicles");
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject OB = JA.getJSONObject(i);
                            HomeBean bean = new HomeBean();
                            // Every field is read with getString, so a vehicle missing any key
                            // throws. The catch then skips setting the adapter, though beans added
                            // before the failure stay in cabsList.
                            bean.CABID = OB.getString("id");
                            bean.brand = OB.getString("brand");
                            bean.name = OB.getString("name");
                            bean.type = OB.getString("ac_type");
                            bean.seating = OB.getString("seating");
                            bean.fueltype = OB.getString("fuel_type");
                            bean.transmission = OB.getString("transmission");
                            bean.avgmillageperliter = OB.getString("milage_perl_tr");
                            bean.costofexkm = OB.getString("cost_of_ex_km");
                            bean.description = OB.getString("description");
                            bean.image = OB.getString("image");
                            cabsList.add(bean);
                        }
                        // A new adapter is set on each successful load instead of updating the old
                        // one.
                        recyclerView.setAdapter(new HomeCabsAdapter(cabsList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.setVisibility(View.GONE);
                Toast.makeText(recyclerView.getContext(), recyclerView.getContext().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Gives the request a fixed time-out with no retries, so the POST is not repeated.
        ProjectUtils.changeFixedTimeForRequest(stringRequest);
        // The queue is built from the application context. Volley delivers both listeners on the
        // main thread, which is why they can touch views directly.
        VolleyRequestHandler.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
