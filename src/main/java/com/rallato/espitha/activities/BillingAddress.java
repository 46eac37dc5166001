/*
 * Collects pickup details for a chosen vehicle and submits the booking to a web service. The
 * caller passes vehicle and package data as intent extras; onCreate copies them into fields and
 * pre-fills contact and address fields from AppPreferences. Date and time are chosen through
 * managed dialogs: showDialog(id) leads to onCreateDialog, and each picker listener writes its
 * text into an EditText. The confirm button builds a Volley POST whose getParams reads those
 * fields and the extras. It shows and hides the progress view held statically by BookingPage,
 * which must exist before confirm is pressed.
 */
package com.rallato.espitha.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.adapters.HomeCabsAdapter;
import com.rallato.espitha.fragments.BookingPage;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.utils.AppPreferences;
import com.rallato.espitha.utils.ConnectionDetector;
import com.rallato.espitha.utils.CustomAlertDialog;
import com.rallato.espitha.utils.ProjectUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAddress extends ActionBarActivity {

		/**
		 * year, month and day start at today and are later overwritten by the date picker; month
		 * is zero-based as Calendar returns it.
		 */
		private int year;
		private int month;
		private int day;
		/**
		 * Both IDs are passed to showDialog and matched in onCreateDialog; they only need to
		 * differ from each other.
		 */
		static final int DATE_PICKER_ID = 1111;
		static final int TIME_DIALOG_ID = 113311;
		private Button confirmBtn;
		/**
		 * hour is in 24-hour form (HOUR_OF_DAY), and updateTime converts it for display only.
		 */
		private int hour;
		private int minute;
		private AppPreferences appPrefs;
		private EditText jdateET, address, pincode, et_mobile, et_username, et_email, advance_amount;
		private ConnectionDetector cd;
		/**
		 * FROM and TO are sent as from_hr and to_hr, and PACKID is read from the extras but never
		 * put in the request.
		 */
		String PACKID, FROM, TO;
		private String price, deposit;
		private CustomAlertDialog cDialog;
		EditText timeET;
		/**
		 * These vehicle attributes come from the intent extras unchanged and are posted under keys
		 * of the same names.
		 */
		private String brand, name, ac_type, seating, fuel_type, transmission,
				cost_of_ex_km, milage_perl_tr;
		private Button cancelBOOK;
		private EditText pickup_point;

		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.billing_addresss);
				confirmBtn = (Button) findViewById(R.id.confirm);
				cd = new ConnectionDetector(BillingAddress.this);
				final Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				timeET = (EditText) findViewById(R.id.tv);

				Calendar c1 = Calendar.getInstance();
				hour = c1.get(Calendar.HOUR_OF_DAY);
				minute = c1.get(Calendar.MINUTE);

				timeET.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								showDialog(TIME_DIALOG_ID);
						}
				});
				Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
				final TextView cabname = (TextView) findViewById(R.id.cabname);
				toolbar.setTitleTextColor(getResources().getColor(R.color.black));

				cancelBOOK = (Button) findViewById(R.id.btn_cancel_booking);
				// Cancelling asks for confirmation first; only YES leaves, going to HomeBase with
				// finishAffinity so this activity and the ones below it in the task are closed.
				cancelBOOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								final Dialog dialog = new Dialog(BillingAddress.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.delete_cart_alert);

								TextView mValidationMsg = (TextView) dialog.findViewById(R.id.text_dialog);
								TextView view1 = (TextView) dialog.findViewById(R.id.title);
								mValidationMsg.setText("Are you sure want to cancel Booking");
								Button deleteButton = (Button) dialog.findViewById(R.id.delete);
								Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
								cancelButton.setText("NO");
								cancelButton.setVisibility(View.VISIBLE);
								cancelButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
												dialog.dismiss();

										}
								});
								deleteButton.setText("YES");
								deleteButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {

												Intent intent = new Intent(BillingAddress.this, HomeBase.class);
												startActivity(intent);
												finishAffinity();

										}
								});
								dialog.show();
						}
				});
				toolbar.setTitle("Billing address");
				appPrefs = new AppPreferences(this);
				address = (EditText) findViewById(R.id.address);
				pincode = (EditText) findViewById(R.id.pincode);
				jdateET = (EditText) findViewById(R.id.jdate);
				et_email = (EditText) findViewById(R.id.et_email);
				et_mobile = (EditText) findViewById(R.id.et_mobile);
				et_username = (EditText) findViewById(R.id.et_username);
				pickup_point = (EditText) findViewById(R.id.pickup_point);
				advance_amount = (EditText) findViewById(R.id.advance_amount);
				// The whole pre-fill sits in one try, so a failure on any line (for example,
				// missing extras) skips the lines after it and leaves those fields empty.
				try {
						et_mobile.setText(appPrefs.getUserPhone());
						et_username.setText(appPrefs.getUserName());
						et_email.setText(appPrefs.getUserEmail());
						advance_amount.setText(getIntent().getExtras().getString("deposit"));

				} catch (Exception ignored) {

				}
				// If the intent has no extras, getExtras() returns null and the first line throws;
				// all vehicle fields then stay null and are posted as null values.
				try {
						brand = getIntent().getExtras().getString("brand");
						name = getIntent().getExtras().getString("name");
						ac_type = getIntent().getExtras().getString("ac_type");
						seating = getIntent().getExtras().getString("seating");
						fuel_type = getIntent().getExtras().getString("fuel_type");
						transmission = getIntent().getExtras().getString("transmission");
						cost_of_ex_km = getIntent().getExtras().getString("cost_of_ex_km");
						milage_perl_tr = getIntent().getExtras().getString("milage_perl_tr");
						PACKID = getIntent().getExtras().getString("PACKID");
						price = getIntent().getExtras().getString("price");
						deposit = getIntent().getExtras().getString("deposit");
						FROM = getIntent().getExtras().getString("FROM");
						TO = getIntent().getExtras().getString("TO");
						// The header reads as "name - brand", taken directly from the extras.
						cabname.setText(getIntent().getExtras().getString("name") + " - " + getIntent().getExtras().getString("brand"));
				} catch (Exception ignored) {
				}
// Date
				jdateET.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								showDialog(DATE_PICKER_ID);
						}
				});
				cDialog = new CustomAlertDialog();
				// The saved address and pincode are only defaults; the posted values are whatever
				// the EditTexts hold when the request is sent.
				try {
						address.setText(appPrefs.getAddresse());
						pincode.setText(appPrefs.getPincode());
				} catch (Exception ignored) {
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
				confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								// Without a connection, no request is built and only the dialog at
								// the else branch is shown.
								if (cd.isConnectingToInternet()) {
										try {
												// The progress view belongs to BookingPage and is
												// static; it is made visible here and hidden in both
												// the success and the error listeners.
												BookingPage.pDialog.setVisibility(View.VISIBLE);
												StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://booking-api.example/nadmin/web-service/book_vehicle.php",
														new com.android.volley.Response.Listener<String>() {
																@Override
																public void onResponse(String response) {
																		try {
																				// The progress view is hidden before parsing, so it
																				// also goes away when the JSON is malformed and only
																				// the stack trace is printed.
																				BookingPage.pDialog.setVisibility(View.GONE);
																				JSONObject DATA = new JSONObject(response);
																				Log.d("BOOKING", response);
																				// status "1" means the booking succeeded: the server
																				// message is shown and HomeBase is started, with
																				// this activity left on the stack. Any other status
																				// shows the server message in a dialog.
																				if (DATA.getString("status").equals("1")) {
																						Toast.makeText(BillingAddress.this, DATA.getString("message"), Toast.LENGTH_LONG).show();
																						Intent intent = new Intent(BillingAddress.this, HomeBase.class);
																						startActivity(intent);
																				} else {
																						CustomAlertDialog dialog = new CustomAlertDialog();
																						dialog.showDialog(BillingAddress.this, DATA.getString("message"));
																				}
																		} catch (JSONException e) {
																				e.printStackTrace();
																		}


																}
														},
														new com.android.volley.Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError error) {
																		// A network or HTTP error hides the progress view
																		// and shows the generic network_error string, not a
																		// server message.
																		BookingPage.pDialog.setVisibility(View.GONE);
																		Toast.makeText(BillingAddress.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

																}
														}) {
														@Override
														protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
																Map<String, String> parameters = new HashMap<String, String>();
																parameters.put("brand", brand);
																parameters.put("name", name);
																parameters.put("ac_type", ac_type);
																parameters.put("seating", seating);
																parameters.put("fuel_type", fuel_type);
																parameters.put("transmission", transmission);
																// A null or empty cost_of_ex_km is sent as "0", so
																// the key is never null.
																if (cost_of_ex_km != null && cost_of_ex_km.length() != 0) {
																		parameters.put("cost_of_ex_km", cost_of_ex_km);
																} else {
																		parameters.put("cost_of_ex_km", "0");
																}
																parameters.put("milage_perl_tr", milage_perl_tr);
																parameters.put("from_hr", FROM);
																parameters.put("transmission", transmission);
																parameters.put("milage_perl_tr", milage_perl_tr);
																// pack_name comes from the static
																// HomeCabsAdapter.PAKAGE, not from this intent, so
																// it reflects whatever that adapter last stored.
																parameters.put("pack_name", HomeCabsAdapter.PAKAGE);
																parameters.put("to_hr", TO);
																parameters.put("price", price);
																parameters.put("deposit", deposit);
																parameters.put("pic_point", address.getText().toString());
																parameters.put("pic_pin", pincode.getText().toString());
																// The date text already ends with a space, so the
																// value looks like "M-D-YYYY  h:mm AM" with two
																// spaces; either part is empty if its picker was
																// never used.
																parameters.put("pic_date", jdateET.getText().toString() + " " + timeET.getText().toString());
																// Payment type is always sent as "COD".
																parameters.put("pay_type", "COD");
																parameters.put("user_id", appPrefs.getUserId());

																Log.d("BOOKINGGG", "POST DATA" + parameters);
																return parameters;
														}
												};

												ProjectUtils.changeFixedTimeForRequest(stringRequest);
												// The request is added to the shared queue obtained
												// from the application context, after the timeout
												// setting from ProjectUtils is applied.
												VolleyRequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
										} catch (Exception e) {
												e.printStackTrace();
										}

								} else {
										cDialog.showDialog(BillingAddress.this, "No Internet connection");
								}
						}
				});


		}

		@Override
		protected Dialog onCreateDialog(int id) {
				switch (id) {
						case DATE_PICKER_ID:
								return new DatePickerDialog(this, pickerListener, year, month, day);
						case TIME_DIALOG_ID:
								// false makes the time picker use 12-hour display; the listener
								// still receives hourOfDay in 0–23.
								return new TimePickerDialog(this, timePickerListener, hour, minute, false);
				}
				return null;
		}

		private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

				// when dialog box is closed, below method will be called.
				@Override
				public void onDateSet(DatePicker view, int selectedYear,
															int selectedMonth, int selectedDay) {
						year = selectedYear;
						month = selectedMonth;
						day = selectedDay;

						// Show selected date
						jdateET.setText(new StringBuilder().append(month + 1)
								.append("-").append(day).append("-")
								.append(year).append(" "));
				}
		};
		/**
		 * Left-pads to two digits: 7 becomes "07", 12 stays "12"; negative values would also get a
		 * leading zero.
		 */
		private static String utilTime(int value) {
				if (value < 10)
						return "0" + String.valueOf(value);
				else
						return String.valueOf(value);
		}

		/**
		 * Converts 24-hour time to 12-hour text: 0 → 12 AM, 9 → 9 AM, 12 → 12 PM, 13 → 1 PM.
		 * Minutes below 10 get a leading zero, so (13, 5) becomes "1:05 PM".
		 */
		private void updateTime(int hours, int mins) {
				String timeSet = "";
				if (hours > 12) {
						hours -= 12;
						timeSet = "PM";
				} else if (hours == 0) {
						hours += 12;
						timeSet = "AM";
				} else if (hours == 12)
						timeSet = "PM";
				else
						timeSet = "AM";


				String minutes = "";
				if (mins < 10)
						minutes = "0" + mins;
				else
						minutes = String.valueOf(mins);

				String aTime = hours + ":" + minutes + " " + timeSet;
				timeET.setText(aTime);

		}

		private TimePickerDialog.OnTimeSetListener timePickerListener =
				new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
																	int minutes) {
								// The picked values are kept in the fields before formatting,
								// though the cached TimePickerDialog keeps its own state for later
								// openings.
								hour = hourOfDay;
								minute = minutes;

								updateTime(hour, minute);
						}
				};
}
