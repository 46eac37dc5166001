/*
 * Shows HomeBean cab records as RecyclerView rows and turns each row's buttons into the booking
 * flow. onCreateViewHolder inflates a row and keeps the parent's Context, which the row listeners
 * later use for images, dialogs, requests and activity starts. The price and book buttons both
 * POST the cab id to the same packages service, parse the reply into VehiclePriceBean items and
 * list them in a full-screen dialog. Picking one stores its values in the static fields and opens
 * BillingAddress; the terms button shows the cab's HTML description.
 */
package com.rallato.espitha.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.activities.BillingAddress;
import com.rallato.espitha.activities.ImageViewPagerActivity;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.imageloader.ImageLoader1;
import com.rallato.espitha.models.HomeBean;
import com.rallato.espitha.models.VehiclePriceBean;
import com.rallato.espitha.utils.ProjectUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter has no context until a view holder is created, so every bind path depends on
 * onCreateViewHolder having run first, which RecyclerView guarantees because a holder is always
 * created before it is bound.
 */
public class HomeCabsAdapter extends RecyclerView.Adapter<HomeCabsAdapter.MyViewHolder> {

    /**
     * These four static fields are shared by every adapter instance and hold the last package the
     * user picked; each stays "0" until a list item is tapped, and each pick overwrites it.
     */
    public static String FROM = "0";
    public static String TO = "0";
    public static String PAKAGE = "0";
    public static String price1 = "0";
    /**
     * Set from the parent in onCreateViewHolder, then used by all click listeners to build
     * dialogs, toasts, intents and the request queue.
     */
    private Context context;
    private List<HomeBean> cabsList;

    /**
     * Caches the row's views once per inflated row, so binding a recycled row only sets text and
     * listeners instead of searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView cabName,cabMileage, cabSeating;
        public Button viewPriceBtn, termsBtn, bookNowBtn;
        private ImageView mImage;



        public MyViewHolder(View view) {
            super(view);
            cabName = (TextView)view.findViewById(R.id.name);
            cabMileage = (TextView)view.findViewById(R.id.milage);
            cabSeating = (TextView)view.findViewById(R.id.seating);
            mImage = (ImageView) view.findViewById(R.id.cab1);
            viewPriceBtn = (Button)view.findViewById(R.id.viewprice);
            termsBtn = (Button)view.findViewById(R.id.temrs);
            bookNowBtn = (Button)view.findViewById(R.id.booknow);
        }
    }


    /**
     * Keeps the caller's list by reference, not a copy, so later changes to it show up in
     * getItemCount and onBindViewHolder.
     */
    public HomeCabsAdapter(List<HomeBean> cabsList) {
        this.cabsList = cabsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_view_cabs, parent, false);
        // Overwritten on each create; rows bound before and after share whatever context the most
        // recent parent supplied.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the anonymous listeners below can read this row's cab when clicked.
        final HomeBean cab = cabsList.get(position);
        try {
            // Any failure while loading the image is caught here, so a bad image still lets the
            // rest of the row bind.
            ImageLoader1 imageLoader = new ImageLoader1(context);
            // Each space in the file name becomes %20 before it is appended to the image path, for
            // example "red car.png" becomes "red%20car.png"; a null image throws inside the try
            // and the row keeps its layout image.
            imageLoader.DisplayImage("http://cabs-backend.example/nadmin/veh_images/" + cab.image.replaceAll(" ","%20"), holder.mImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With brand "X" and name "Y" the title reads "X - Y"; the same string is passed on to the
        // gallery and shown in the package dialog.
        holder.cabName.setText(cab.brand +" - "+ cab.name);
        holder.cabSeating.setText(cab.seating + " seating | Auto Gare");
        holder.cabMileage.setText("Avg Milegae per Liter : "+ cab.avgmillageperliter);

        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery for this cab, passing its id and the title text as currently
                // shown in the row.
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("ID", cab.CABID);
                intent.putExtra("NAME", holder.cabName.getText().toString());
                context.startActivity(intent);
            }

        });

        holder.viewPriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spinner is shown before the request is queued and is dismissed in both the
                // success and error callbacks.
                final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                progressDialog.show();
                try {
                    // The listener runs on the main thread once the response string arrives, so it
                    // can build and show dialogs directly.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://cabs-backend.example/nadmin/web-service/get_vehicle_packages.php", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed first so the spinner closes even when parsing below
                                // throws and the catch only logs it.
                                progressDialog.dismiss();
                                final ArrayList<VehiclePriceBean> vehPriceARRAY = new ArrayList<>();
                                // The dialog is built before parsing, but it is shown only when
                                // status is "1" and every package parses, so other replies close
                                // the spinner with nothing else on screen.
                                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The back key cannot close it; only the close icon or picking a
                                // package dismisses it.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.table_listitem);
                                TextView name = (TextView) dialog.findViewById(R.id.name);
                                name.setText(cab.brand +" - "+ cab.name);
                                // The raw reply is logged under the "CABS" tag before the status
                                // check, so failed and empty replies can be read in the log.
                                JSONObject obj = new JSONObject(response);
                                Log.d("CABS", response);

                                String status = obj.getString("status");
                                // The status is compared as the string "1"; a missing status or
                                // vehicle_packages key throws JSONException and ends the handler
                                // without a dialog.
                                if (status.equals("1")) {

                                    JSONArray JA = obj.getJSONArray("vehicle_packages");
                                    // Each package must carry every key read below, because
                                    // getString throws on a missing key and one bad entry stops
                                    // the whole list; an empty array gives an empty list that
                                    // still shows.
                                    for (int i = 0; i < JA.length(); i++) {
                                        JSONObject OB = JA.getJSONObject(i);

                                        VehiclePriceBean vBean = new VehiclePriceBean();
                                        vBean.id = OB.getString("id");
                                        vBean.vehicle_id = OB.getString("vehicle_id");
                                        vBean.pack_name = OB.getString("pack_name");
                                        vBean.from = OB.getString("from");
                                        vBean.to = OB.getString("to");
                                        vBean.price1 = OB.getString("price1");
                                        vBean.costofexkm = OB.getString("cost-of-ex-km");
                                        vBean.securitydeposit = OB.getString("security-deposit");
                                        vBean.status1 = OB.getString("status");

                                        vehPriceARRAY.add(vBean);
                                    }

                                    // vehPriceARRAY is the same list given to the list adapter, so
                                    // the tap position i below indexes the package the user sees.
                                    ListView mListview = (ListView) dialog.findViewById(R.id.listView1);
                                    mListview.setAdapter(new VehiclePriceAdapter(context,vehPriceARRAY));

                                    ImageView closeIV = dialog.findViewById(R.id.close);
                                    // Dismisses first, then records the picked package in the
                                    // static fields before passing it on to the billing screen.
                                    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            dialog.dismiss();
                                            // Copied into the static fields so code outside this
                                            // listener can read the last choice after the dialog
                                            // is gone.
                                            FROM = vehPriceARRAY.get(i).from;
                                            TO = vehPriceARRAY.get(i).to;
                                            PAKAGE = vehPriceARRAY.get(i).pack_name;
                                            price1 = vehPriceARRAY.get(i).price1;
                                            // Range, price, package name and deposit come from the
                                            // chosen package, while the cost of extra km, mileage
                                            // and vehicle details come from the cab itself; the
                                            // PACKID extra carries pack_name.
                                            Intent intent = new Intent(context,BillingAddress.class);
                                            intent.putExtra("brand",cab.brand);
                                            intent.putExtra("name",cab.name);
                                            intent.putExtra("ac_type",cab.type);
                                            intent.putExtra("fuel_type",cab.fueltype);
                                            intent.putExtra("seating",cab.seating);
                                            intent.putExtra("transmission",cab.transmission);
                                            intent.putExtra("FROM",FROM);
                                            intent.putExtra("TO",TO);
                                            intent.putExtra("PACKID",PAKAGE);
                                            intent.putExtra("cost_of_ex_km",cab.costofexkm);
                                            intent.putExtra("milage_perl_tr",cab.avgmillageperliter);
                                            intent.putExtra("price",price1);
                                            intent.putExtra("deposit",vehPriceARRAY.get(i).securitydeposit);
                                            context.startActivity(intent);
                                        }
                                    });

                                    // The close icon only dismisses, leaving the static fields
                                    // with whatever they held before.
                                    closeIV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    
                                }


                            } catch (JSONException e) {
                                // Parse errors are only printed; by this point the spinner is
                                // already gone and no dialog is shown.
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server failures close the spinner and show the
                            // network_error string as a short toast.
                            progressDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        // Volley sends this map as the form body of the POST, so the service
                        // receives only vehicle_id set to this cab's CABID.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> parameters = new HashMap<String, String>();
                            parameters.put("vehicle_id", cab.CABID);
                            return parameters;
                        }
                    };

                    ProjectUtils.changeFixedTimeForRequest(stringRequest);
                    // The queue handler is fetched with the application context, which lives
                    // longer than any single activity holding this list.
                    VolleyRequestHandler.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // Catches failures while building or queuing the request; in that case the
                    // spinner shown above stays open.
                    e.printStackTrace();
                }
            }
        });

        /*
        TERMS & CONDITIONS DIALOG
         */

        holder.termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built fresh on every tap; it is full screen and cannot be closed with back, only
                // with its buttons or icon.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.cab_desc_dialog);
                TextView view1 = (TextView) dialog.findViewById(R.id.tv1);
                TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
                ImageView closeIV = dialog.findViewById(R.id.close);

                closeIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The description is parsed as HTML, so tags in cab.description are rendered as
                // formatting rather than printed as text.
                tv2.setText(Html.fromHtml(cab.description));
                // Both buttons, like the close icon, only dismiss the dialog; tv1 is looked up but
                // left with its layout text.
                final Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                final Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setText("NO");

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        /*
        BOOK NOW BUTTON
         */

        holder.bookNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Repeats the price button's flow step for step, sending the same request, showing
                // the same dialog and passing the same extras, so a change to one flow leaves the
                // two different unless it is repeated here.
                final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                progressDialog.show();
                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://cabs-backend.example/nadmin/web-service/get_vehicle_packages.php", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                final ArrayList<VehiclePriceBean> vehPriceARRAY = new ArrayList<>();
                                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.table_listitem);
                                TextView name = (TextView) dialog.findViewById(R.id.name);
                                name.setText(cab.brand +" - "+ cab.name);
                                JSONObject obj = new JSONObject(response);
                                Log.d("CABS", response);

                                String status = obj.getString("status");
                                // As above, only status "1" with fully parsed packages opens the
                                // dialog; anything else ends after the spinner closes.
                                if (status.equals("1")) {

                                    JSONArray JA = obj.getJSONArray("vehicle_packages");
                                    for (int i = 0; i < JA.length(); i++) {
                                        JSONObject OB = JA.getJSONObject(i);

                                        VehiclePriceBean vBean = new VehiclePriceBean();
                                        vBean.id = OB.getString("id");
                                        vBean.vehicle_id = OB.getString("vehicle_id");
                                        vBean.pack_name = OB.getString("pack_name");
                                        vBean.from = OB.getString("from");
                                        vBean.to = OB.getString("to");
                                        vBean.price1 = OB.getString("price1");
                                        vBean.costofexkm = OB.getString("cost-of-ex-km");
                                        vBean.securitydeposit = OB.getString("security-deposit");
                                        vBean.status1 = OB.getString("status");

                                        vehPriceARRAY.add(vBean);
                                    }

                                    ListView mListview = (ListView) dialog.findViewById(R.id.listView1);
                                    mListview.setAdapter(new VehiclePriceAdapter(context,vehPriceARRAY));
                                    ImageView closeIV = dialog.findViewById(R.id.close);
                                    // Picking a package overwrites the same shared static fields
                                    // that the price button's list writes.
                                    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            dialog.dismiss();
                                            FROM = vehPriceARRAY.get(i).from;
                                            TO = vehPriceARRAY.get(i).to;
                                            PAKAGE = vehPriceARRAY.get(i).pack_name;
                                            price1 = vehPriceARRAY.get(i).price1;
                                            Intent intent = new Intent(context,BillingAddress.class);
                                            intent.putExtra("brand",cab.brand);
                                            intent.putExtra("name",cab.name);
                                            intent.putExtra("ac_type",cab.type);
                                            intent.putExtra("fuel_type",cab.fueltype);
                                            intent.putExtra("seating",cab.seating);
                                            intent.putExtra("transmission",cab.transmission);
                                            intent.putExtra("FROM",FROM);
                                            intent.putExtra("TO",TO);
                                            intent.putExtra("PACKID",PAKAGE);
                                            intent.putExtra("cost_of_ex_km",cab.costofexkm);
                                            intent.putExtra("milage_perl_tr",cab.avgmillageperliter);
                                            intent.putExtra("price",price1);
                                            intent.putExtra("deposit",vehPriceARRAY.get(i).securitydeposit);
                                            context.startActivity(intent);
                                        }
                                    });

                                    closeIV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> parameters = new HashMap<String, String>();
                            parameters.put("vehicle_id", cab.CABID);
                            return parameters;
                        }
                    };

                    ProjectUtils.changeFixedTimeForRequest(stringRequest);
                    VolleyRequestHandler.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Reads the size of the caller's list each time, so it follows changes to that list.
     */
    @Override
    public int getItemCount() {
        return cabsList.size();
    }
}
