/*
 * Shows the logged-in user's bookings. On view creation it posts the stored user id to
 * my_bookings.php without a progress dialog and fills a ListView through MyOrdersAdapter. listView
 * and bookings are protected so that CancelBookings can reuse both and call loadBookings again
 * after a cancellation.
 */
package com.rallato.espitha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.rallato.espitha.R;
import com.rallato.espitha.adapters.MyOrdersAdapter;
import com.rallato.espitha.httpconnection.AppWebServiceListener;
import com.rallato.espitha.httpconnection.PostServiceWithoutProgress;
import com.rallato.espitha.models.HomeBean;
import com.rallato.espitha.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My bookings: the user's bookings from my_bookings.php.
 */
public class MyBookings extends Fragment {

    protected ListView listView;
    /**
     * Holds the last loaded bookings, and each row's position is its index here.
     */
    protected ArrayList<HomeBean> bookings = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookings_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        loadBookings();
        return view;
    }

    /**
     * Can be called again at any time. Each call clears the list contents and sets a new adapter.
     */
    protected void loadBookings() {
        List<NameValuePair> urlParameters = new ArrayList<>();
        urlParameters.add(new BasicNameValuePair("user_id", new AppPreferences(getActivity()).getUserId()));
        new PostServiceWithoutProgress(getActivity(), "http://booking-api.example/nadmin/web-service/my_bookings.php", urlParameters, new AppWebServiceListener() {
            @Override
            public void getResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Cleared before the status check, so a status other than 1 still sets an
                    // adapter over an empty list, showing no bookings.
                    bookings.clear();
                    if (obj.getString("status").equals("1")) {
                        JSONArray JA = obj.getJSONArray("bookings");
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject OB = JA.getJSONObject(i);
                            HomeBean bean = new HomeBean();
                            // The booking's "id" goes into CABID, which is where CancelBookings
                            // reads it from.
                            bean.CABID = OB.getString("id");
                            bean.created_on = OB.getString("created_on");
                            bean.name = OB.getString("name");
                            bean.brand = OB.getString("brand");
                            bean.seating = OB.getString("seating");
                            bean.transmission = OB.getString("transmission");
                            bean.pic_date = OB.getString("pic_date");
                            bean.price = OB.getString("price");
                            bean.pic_point = OB.getString("pic_point");
                            bean.pic_pin = OB.getString("pic_pin");
                            bean.deposit = OB.getString("deposit");
                            bookings.add(bean);
                        }
                    }
                    // Runs whether or not status was 1.
                    listView.setAdapter(new MyOrdersAdapter(listView.getContext(), bookings));
                } catch (Exception e) {
                    // Any parsing failure, including one booking missing a field, shows the
                    // network-error toast, and this call sets no new adapter.
                    Toast.makeText(listView.getContext(), listView.getContext().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post").execute();
    }
}
