/*
 * Drives the courier's home screen. It shows the device position on a map, lets the courier go on
 * or off duty, and presents an incoming order to accept or reject. onCreate reads stored
 * preferences and a last known position into the shared latitude and longitude, and onCreateView
 * inflates the layout, binds the views and requests the map. onMapReady then centers the map and
 * calls getNotificationData, which loads the order named in the fragment arguments from the
 * server. Depending on the notification type, that order either opens AgentRouteActivity directly
 * or fills the accept panel, whose buttons call sendAcceptDeclineRequest; every server call posts
 * a JSON body to one endpoint through the shared Volley queue and keeps order state in the
 * "booking" preferences.
 */
package fetch.fetcher;

import adapter.Constants;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles three kinds of callback: clicks on its own buttons, the map-ready callback,
 * and updates from the platform LocationManager.
 */
public class HomeFragment extends Fragment implements
		View.OnClickListener, OnMapReadyCallback, LocationListener {
	private TextView etadeliveryx, etapickupx, paymentsmethodx;
	/**
	 * The inflated layout; onCreateView detaches it from any earlier parent before inflating again.
	 */
	private View view;
	/**
	 * Set from the "isClear" argument in getNotificationData, and true when that key is absent.
	 */
	boolean isClear;

	public static RelativeLayout network_bar;
	SharedPreferences userPref;
	Marker currentMarker;
	ImageView currentLocation;
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationRequest mLocationRequest;
	RelativeLayout relativeLocationLayout, relativeShowButton, relativeBookingId, rloffline;
	private IntentFilter filter;
	public LinearLayout rlAvailable;
	private LocationCallback mLocationCallback;
	private LocationManager locationManager;
	private String provider;
	Location location;
	private New_Main_Activity mainActivity;
	NotificationView notificationView;
	private LocationFinder newLocationFinder;
	Button btnAccept, btnCancel;
	private GoogleMap googleMap;
	private static long notifyId;
	String picking;
	String droping, plusCode;
	/**
	 * Static coordinates, written in onCreate from the last GPS or network fix and by each live fix
	 * in onLocationChanged, and sent with the duty, accept and decline requests. When no fix was
	 * read they stay at their default of 0.0.
	 */
	public static double latitude, longitude;
	double newlatitude, newlongitude;

	/**
	 * The order fields are filled by getOrderDetails and later copied into the AgentRouteActivity
	 * intent. notifyType starts as an empty string so the case-insensitive comparisons in
	 * getOrderDetails never see null.
	 */
	String ownerId, customerId, notifyType = "", orderPassId, fetcherId, orderId,
			pickUpLatitude, pickUpLongitude, dropOffLat, dropOffLong, key, device_token,
			restaurentName, restaurentPhone, customerPhone, customerFirstName, customerLastName, driverNote;

	private static boolean visibility;
	/**
	 * True only when the GPS provider was enabled during onCreate; onMapReady uses it to decide
	 * whether to center on the stored coordinates.
	 */
	private boolean isGpsEnable = false;
	/**
	 * Duty state taken from the "appStatus" preference: "1" shows the courier as available and any
	 * other value as offline. It is read each time onCreateView runs, while
	 * ChangeDutyStatus writes the preference after a successful reply.
	 */
	private String appStatus;
	String appCloseAppId = "";
	String orderFinishchecked;
	private String listener_channel;
	TextView vieworderDetails;
	ImageView vieworderDetailsfff;
	private TextView youareoffile, txtCallPhoneNumber, txtDelievery,
			tvAvailableText, txtPickUp,txtDelieveryAddress, txtPhoneLabel;
	TextView paymentsmethod, paymentstatusx;

	private Switch cbOn_Off_Available;
	private GPSTracker gps;

	TextView txtBookingId, txtAddress, txtDistance, tvPreprationTime, tvDeliveryPickupTime;
	String orderDeliveryPickupTime, pickUpComment, PaymentsMethod = "", PaymentsStatus = "";


	private PrefsHelper helper;
	String orderPreprationTime;
	Date date = new Date();
	private String driverChannelName;

	/**
	 * Runs before any view exists, so it only prepares state: preference values, the fused
	 * location request, the notify_screen flag and an initial position.
	 */
	@Override
	@SuppressLint("MissingPermission")
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof New_Main_Activity) {
			mainActivity = (New_Main_Activity) getActivity();
		}
		notificationView = new NotificationView(getContext());

		helper = new PrefsHelper(getActivity());
		device_token = (String) helper.getPref("regId");
		appCloseAppId = helper.getPref("appid", "");

		// Normal interval 10 s and fastest 5 s at high accuracy; startLocationUpdates uses this
		// request, and createLocationRequest builds one with the same values.
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(10000);
		mLocationRequest.setFastestInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

		// notify_screen marks this screen as in the foreground. commit writes it synchronously,
		// and onResume and onPause set it again as the lifecycle moves.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
		editor.putBoolean("notify_screen", true);
		editor.commit();

		fetcherId = helper.getPref("id", "");

		// *********************************GetLocation***********************************************

		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		provider = locationManager.getBestProvider(criteria, false);

		// The criteria are narrowed to coarse accuracy with no cost, and the provider is chosen
		// again. Only this second choice is kept and used for the last known location.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setCostAllowed(false);
		provider = locationManager.getBestProvider(criteria, false);
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
		}

		// getting GPS status
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// When GPS is on, its last fix replaces the provider's fix, with the network
			// provider's last fix as the fallback. Only these paths write latitude and longitude
			// here, so with GPS off they keep the value they already hold.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			isGpsEnable = true;
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Utility.printLog("if locationManager latitude = " + latitude + " longitude = " + longitude);

			} else {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Utility.printLog("else locationManager latitude = " + latitude + " longitude = " + longitude);
				}
			}
		}

		// Live updates are requested only when fine location has been granted, with a minimum time
		// of 10 ms and a minimum distance of 5 m, and are delivered to onLocationChanged. Without
		// the grant, a permission request is made and no listener is registered in this call.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10,
					5, this);
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		}

		if(location != null) {
			Utility.printLog("Provider " + provider + " has been selected.");
		}


		Utility.printLog("listener_channel = "+listener_channel+"  driverChannelName = "+driverChannelName);

		filter = new IntentFilter();
	}

	/**
	 * Range-checks l against the int bounds and returns it narrowed. A value outside them raises
	 * IllegalArgumentException rather than wrapping; for example, 2147483648 would otherwise become
	 * -2147483648.
	 */
	public static int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException
					(l + " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

	/**
	 * Reads a fresh position from GPSTracker into newlatitude and newlongitude. The comparison
	 * with "0.0" only gates the log line, so both fields are assigned even when the tracker
	 * reports zero.
	 */
	public void getDelPos() {
		gps = new GPSTracker(getActivity());
		if (gps.canGetLocation()) {

			newlatitude = gps.getLatitude();
			newlongitude = gps.getLongitude();
			String s = String.valueOf(newlatitude);
			String s1 = String.valueOf(newlongitude);
			if (!s.equals("0.0") && !s1.equals("0.0")) {
				Log.d("latlongss", s + "  " + s1);

			}

		}
	}

	/**
	 * Takes the notification details from the fragment arguments and starts loading the order, so
	 * arguments must have been set on the fragment. It is called from onMapReady, so the order
	 * request waits until the map is ready; a missing order_id reaches getOrderDetails as null,
	 * which then sends nothing.
	 */
	public void getNotificationData(){
		Bundle b = getArguments();
		notifyType = b.getString("notifyType");
		if (notifyType == null) {
			notifyType = "";
		}
		orderId = b.getString("order_id");

		Log.i("InMapOnReady", orderId + notifyType);

		if (b.containsKey("isClear")) {
			isClear = b.getBoolean("isClear");
		} else {
			isClear = true;
		}
		orderFinishchecked = b.getString("orderFinishchecked");
		getOrderDetails(orderId);
	}

	/**
	 * Asks the settings client whether the device settings satisfy a high-accuracy request. Only a
	 * success listener is attached, so a failed check gets no reaction here.
	 */
	protected void createLocationRequest() {
		LocationRequest locationRequest = new LocationRequest();
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);

		SettingsClient client = LocationServices.getSettingsClient(getActivity());
		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

		task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied.
			}
		});
	}

	/**
	 * Uses the request built in onCreate and delivers the fixes to mLocationCallback.
	 */
	@SuppressLint("MissingPermission")
	private void startLocationUpdates() {
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
	}

	/**
	 * When a map was ready, the fragment with id map in the activity's fragment manager is placed
	 * into frame_container. Any exception here, such as a missing fragment, is caught and ignored.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		try {
			if (googleMap != null) {
				Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes this instance from the LocationManager updates requested in onCreate, so
	 * onLocationChanged stops arriving after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}

	/**
	 * Below API 21 the map fragment is looked up in the activity's fragment manager, and otherwise
	 * in this fragment's child manager, which is where onCreateView finds it.
	 */
	private SupportMapFragment getMapFragment() {
		FragmentManager fm = null;

		if (Build.VERSION.SDK_INT < 21) {
			Log.d("111", "using getFragmentManager");
			fm = getActivity().getSupportFragmentManager();
		} else {
			Log.d("11111111", "using getChildFragmentManager");
			fm = getChildFragmentManager();
		}

		return (SupportMapFragment) fm.findFragmentById(R.id.map);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view is created again, the earlier layout may still be attached to a parent.
		// Removing it first keeps one view from ending up with two parents.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		try {
			// Binding the views and filling the labels must follow inflation. An InflateException
			// is only logged, and view keeps its earlier value.
			view = inflater.inflate(R.layout.homefragment, null);
			initLayoutid(view);
			fillData();
		} catch (InflateException e) {
			Utility.printLog("onCreateView  InflateException "+e);
		}

		// The map fragment is nested in this layout, so it is found through the child fragment
		// manager; onMapReady runs once the map is ready.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		// If neither location permission is granted, the method returns null and no view is shown,
		// although the map request above has already been made.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		newLocationFinder = new LocationFinder();
		appStatus = helper.getPref("appStatus", "0");
		try {
			// Sets the switch and the offline banner to match the stored duty state. initLayoutid
			// left the switch checked, so only the offline case changes it; the listener attached
			// there sends nothing for it, as the fragment has not resumed yet.
			if (appStatus.equals("1")) {
				cbOn_Off_Available.setChecked(true);
				rloffline.setVisibility(View.GONE);
				tvAvailableText.setText(Util_Static.available);
			} else {
				cbOn_Off_Available.setChecked(false);
				rloffline.setVisibility(View.VISIBLE);
				tvAvailableText.setText(Util_Static.unavailable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return view;
	}

	/**
	 * A message dialog that cannot be cancelled, with a single OK button that dismisses it; it is
	 * used for server failure messages.
	 */
	public void showAlert(String str) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(str)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();

							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	@SuppressLint("NewApi")
	private void initLayoutid(View v1) {
		currentLocation = (ImageView) v1.findViewById(R.id.currentLocation);
		rlAvailable = (LinearLayout) v1
				.findViewById(R.id.rlAvailable);
		relativeLocationLayout = (RelativeLayout) v1.findViewById(R.id.relLocationLayout);
		relativeShowButton = (RelativeLayout) v1.findViewById(R.id.eelShowButton);
		relativeBookingId = (RelativeLayout) v1.findViewById(R.id.relBookingId);
		rloffline = (RelativeLayout) v1.findViewById(R.id.rloffline);
		btnAccept = (Button) v1.findViewById(R.id.btnAccept);
		btnCancel = (Button) v1.findViewById(R.id.btnCancel);
		txtBookingId = (TextView) v1.findViewById(R.id.txtCustomerBookingId);
		txtAddress = (TextView) v1.findViewById(R.id.txtCustomerPickUpLocation);
		txtDistance = (TextView) v1.findViewById(R.id.txtDistance);
		txtPhoneLabel = (TextView) v1.findViewById(R.id.lblPhoneNumber);
		txtCallPhoneNumber = (TextView) v1.findViewById(R.id.callPhone123);
		txtDelieveryAddress = (TextView) v1.findViewById(R.id.txtDelieveryAddress);
		tvPreprationTime = (TextView) v1.findViewById(R.id.etapickup);
		tvDeliveryPickupTime = (TextView) v1.findViewById(R.id.etadelivery);
		paymentsmethod = (TextView) v1.findViewById(R.id.paymentsmethod);
		paymentstatusx=(TextView) v1.findViewById(R.id.paymentstatusx);
		vieworderDetails = (TextView) v1.findViewById(R.id.vieworderDetails);
		tvAvailableText = (TextView) v1.findViewById(R.id.tvAvailableText);
		cbOn_Off_Available = (Switch) v1.findViewById(R.id.cbOn_Off_Available);
		vieworderDetailsfff = (ImageView) v1.findViewById(R.id.vieworderDetailsfff);
		txtPickUp = (TextView) v1.findViewById(R.id.txtPickUp);
		txtDelievery = (TextView) v1.findViewById(R.id.txtDelievery);
		paymentsmethodx = (TextView) v1.findViewById(R.id.paymentsmethodx);
		 etapickupx = (TextView) v1.findViewById(R.id.etapickupx);
		etadeliveryx = (TextView) v1.findViewById(R.id.etadeliveryx);
		youareoffile = (TextView) v1.findViewById(R.id.youareoffile);
		btnAccept.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		currentLocation.setOnClickListener(this);

		txtCallPhoneNumber.setOnClickListener(this);
		vieworderDetailsfff.setOnClickListener(this);

		// The switch is checked before the listener is attached, so this initial state sends no
		// duty request.
		cbOn_Off_Available.setChecked(true);
		cbOn_Off_Available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("MissingPermission")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The stored state that onCreateView sets before the fragment resumes is not sent
				// again.
				if (!isResumed()) {
					return;
				}
				try {
					// Turning the switch on centers the map at zoom 12 on the stored coordinates,
					// moves the existing marker or creates one, and sends duty status "1" when the
					// network is up. Turning it off clears all map overlays and sends "0". Before
					// the map is ready only the request is sent. Without network only a toast
					// appears, and any exception in either branch is caught and discarded.
					if (isChecked) {
						LatLng latLng = new LatLng(
								latitude, longitude);
						if (googleMap != null) {
							googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									latLng, 12));
							if (currentMarker != null) {
								currentMarker.setPosition(latLng);
							} else {
								currentMarker = googleMap.addMarker(new MarkerOptions()
										.position(latLng)
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.location)));
							}
						}

						if (!Utility.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt,
									Toast.LENGTH_LONG).show();
						} else {
							ChangeDutyStatus("1");
						}
					} else {

						if (googleMap != null) {
							googleMap.clear();
						}

						if (!Utility.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt,
									Toast.LENGTH_LONG).show();
						} else {
							ChangeDutyStatus("0");
						}

					}
				} catch (Exception e) {
				}
			}
		});

		// Opens OrderDetails with no extras.
		vieworderDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(getActivity(),
						OrderDetails.class);
				startActivity(in);
			}
		});

	}

	/**
	 * Fills the views bound in initLayoutid with the localized label strings from Util_Static.
	 */
	public void fillData() {

		btnAccept.setText(Util_Static.accept_social_network);
		btnCancel.setText(Util_Static.reject_foodcourt);
		txtPhoneLabel.setText(Util_Static.phone_number_foodcourt);
		vieworderDetails.setText(Util_Static.order_detail_food);
		txtPickUp.setText(Util_Static.pickup_location_foodcourt);
		txtDelievery.setText(Util_Static.drop_off_foodcourt);
		paymentsmethodx.setText(Util_Static.payment_method_foodcourt);
		paymentstatusx.setText(Util_Static.payment_status_foodcourt);
		etapickupx.setText(Util_Static.estimated_pickup_time_foodcourt);
		etadeliveryx.setText(Util_Static.estimated_delivery_time_foodcourt);
		youareoffile.setText(Util_Static.youare_offline_foodcourt);


	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * Marks the screen as showing again and registers the receiver for the "sumit" action. onPause
	 * undoes both, so the two methods must stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();



		SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
		editor.putBoolean("notify_screen", true);
		editor.apply();

		if (mMessageReceiver != null) {
			getActivity().registerReceiver(mMessageReceiver, new IntentFilter("sumit"));
		} else {
			System.out.println("Animation actio receiver Null");
		}

		// The booking message is read only for the log line below.
		SharedPreferences pref = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
		String msg = pref.getString("message", "");
		Log.d("receiver valuesss", msg + "  " + orderId);

	}

	/**
	 * commit writes the flag synchronously before the fragment leaves the foreground.
	 * unregisterReceiver depends on the registration made in onResume, because unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
		editor.putBoolean("notify_screen", false);
		editor.commit();

		getActivity().unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * Receiver for the "sumit" broadcast, registered in onResume and removed in onPause; its
	 * onReceive takes no action.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	/**
	 * Hides the availability panel; the time offset does not change what it does.
	 */
	@SuppressLint("NewApi")
	private void animatedUiHomePage(long timeOffset) {
		Utility.printLog("Animation action Animated UI CAME");
		rlAvailable.setVisibility(View.GONE);
	}

	/**
	 * Posts the courier's duty state with the stored coordinates. For example, status "1" with the
	 * reply {"data":{"status":"1"}} saves appStatus "1", hides rloffline and shows the available
	 * text. Any other reply status shows the inconvenience alert and leaves the preference
	 * unchanged.
	 */
	private void ChangeDutyStatus(final String status) {
		final ProgressDialog pDialog = Utility.GetProcessDialogNew(getActivity(), "Updating...");
		pDialog.setCancelable(false);
		if (pDialog != null)
			pDialog.show();

		String tag_json_obj = "json_obj_req";
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("method", "deliveryboyonDuty");
		mapParams.put("appId", WebApiConstant.AppID);
		mapParams.put("deliveryboyId", fetcherId);
		mapParams.put("onduty", status);
		// Coordinates are sent as their decimal string, so 12.5 becomes "12.5", and 0.0 is sent
		// when no fix was read.
		mapParams.put("deliveryboyCurrentLat", "" + latitude);
		mapParams.put("deliveryboyCurrentLong", "" + longitude);

		JSONObject jsonRequest = new JSONObject(mapParams);
		Log.d("API deliveryboyonDuty 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						if (pDialog != null) {
							pDialog.cancel();
						}
						try {
							// If the reply has no data object, the next line throws. The exception
							// is only logged, and the switch stays where the user set it.
							JSONObject jobObject =response.optJSONObject("data");
							Log.d("API deliveryboyonDuty 1",jobObject.toString());
							String success = jobObject.getString("status");
							if (status.equals("1")) {
								if (success.equals("1")) {
									helper.savePref("appStatus", status);
									rloffline.setVisibility(View.GONE);
									tvAvailableText.setText(Util_Static.available);

								} else {
									showAlert(Util_Static.inconvenience_foodcourt);
								}
							} else {
								if (success.equals("1")) {
									helper.savePref("appStatus", status);
									rloffline.setVisibility(View.VISIBLE);
									tvAvailableText.setText(Util_Static.unavailable);
								} else {

									showAlert(Util_Static.inconvenience_foodcourt);
								}
							}
						} catch (Exception e) {
							Log.d("exception", e.getLocalizedMessage());
						}
						Log.d("onResponse 1", response.toString());
					}

				}, new Response.ErrorListener() {

			// Network or HTTP errors only close the dialog, so the switch keeps its new position
			// while the stored state stays unchanged.
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
				if (pDialog != null) {
					pDialog.cancel();
				}

			}
		}) {

			// The JSON body carries every parameter, so this empty map adds none.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

			// Every request sends the JSON content type and the accessToken held in
			// SplashActivity.deviceEncryptedToken.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("accessToken", SplashActivity.deviceEncryptedToken);
				return headers;
			}

		};

		// The request goes on the shared application queue under the tag json_obj_req, the same
		// tag the other requests here use.
		ApplicationController.getInstance().addToRequestQueue(
				jsonObjectRequest, tag_json_obj);

	}
	/**
	 * Loads one order for this courier and routes it by notifyType: PickupConfirmation and
	 * on_the_way go straight to AgentRouteActivity, and any other type fills the accept panel. A
	 * null or empty order id sends nothing and shows no dialog.
	 */
	private void getOrderDetails(final String orderid) {
		if (!TextUtils.isEmpty(orderid)) {
			final ProgressDialog pDialog = Utility.GetProcessDialogNew(getActivity(),"Updating...");
			pDialog.setCancelable(false);
			if (pDialog != null) {
				pDialog.show();
			}
			try {
				HashMap<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("method", "deliveryboyOrderDetails");
				mapParams.put("appId", WebApiConstant.AppID);
				mapParams.put("deliveryboyId", fetcherId);
				mapParams.put("orderId", orderid);

				JSONObject jsonRequest = new JSONObject(mapParams);

				Log.d("API ", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);

				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								if (pDialog != null) {
									pDialog.cancel();
								}
								if (response != null) {
									try {
										JSONObject jobObject =response.optJSONObject("data");
										Log.d("API onResponse 1",jobObject.toString());
										// A data.status of "1" means the order can still be
										// handled; any other value shows the expired dialog.
										String success = jobObject.getString("status");
										if (success.equals("1")) {
											// pickup arrives as the text of an array. Only the
											// first entry is used, and it is also stored in the
											// static Util_Static.JobjectOrderDetails.
											String ordersArray = jobObject.getString("pickup");
											JSONArray jsonOrdersArray = new JSONArray(ordersArray);
											JSONObject jobObjectData = jsonOrdersArray.getJSONObject(0);
											Util_Static.JobjectOrderDetails = jobObjectData;

											JSONObject customerDetailes;

											// getString and getJSONObject throw on a missing key.
											// An order lacking any of these fields therefore jumps
											// to the catch below, keeping the fields already
											// assigned.
											customerDetailes = jobObjectData.getJSONObject("customer_details");
											orderPassId = jobObjectData.getString("_id");
											ownerId = jobObjectData.getString("ownerId");
											customerId = jobObjectData.getString("customerId");
											String address = jobObjectData.getString("address");
											dropOffLat = customerDetailes.getString("latitude");
											dropOffLong = customerDetailes.getString("longitude");
											driverNote = jobObjectData.getString("driver_notes");

											// ownerId is staged in the booking editor here and
											// committed in each of the three branches below.
											SharedPreferences pref = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = pref.edit();
											editor.putString("ownerId", ownerId);

											jobObjectData.getString("customer_details");
											String ownerDetails = jobObjectData.getString("owner_details");
											customerPhone = new JSONObject(
													jobObjectData.getString("customer_details"))
													.getString("mobile");
											String dropOffAddress = new JSONObject(
													jobObjectData.getString("customer_details"))
													.getString("address");
											customerFirstName = new JSONObject(
													jobObjectData.getString("customer_details"))
													.getString("firstname");
											customerLastName = new JSONObject(
													jobObjectData.getString("customer_details"))
													.getString("lastname");
											droping = dropOffAddress;
											plusCode = new JSONObject(jobObjectData.optString("customer_details")).optString("pluscode");
											restaurentName = new JSONObject(ownerDetails)
													.getString("businessName");
											// Literal "null," fragments are removed from the owner
											// address, so "null,12 Main St" becomes "12 Main St";
											// the result is used as the pickup address.
											String pickUpAddress = new JSONObject(ownerDetails)
													.getString("address").replaceAll("null,", "");
											String city = new JSONObject(ownerDetails)
													.getString("city");
											new JSONObject(ownerDetails)
													.getString("region");
											pickUpLatitude = new JSONObject(
													ownerDetails).getString("latitude");
											pickUpLongitude = new JSONObject(
													ownerDetails).getString("longitude");
											String restaurant_phone = new JSONObject(
													ownerDetails)
													.getString("mobile");
											new JSONObject(ownerDetails)
													.getString("pincode");
											JSONObject orderDetailsobject = new JSONObject(
													jobObjectData.getString("order_details"));
											orderPreprationTime = orderDetailsobject
													.getString("preprationTime");
											// deliveryPickupTimeNew is used when it is not empty;
											// otherwise deliveryPickupTime is used, and optString
											// gives an empty string when neither key exists.
											if(!TextUtils.isEmpty(orderDetailsobject.optString("deliveryPickupTimeNew")))
											{
												orderDeliveryPickupTime = orderDetailsobject
														.optString("deliveryPickupTimeNew");
											}else {
												orderDeliveryPickupTime = orderDetailsobject
														.optString("deliveryPickupTime");
											}

											pickUpComment = orderDetailsobject
													.getString("pickupComment");

											PaymentsMethod = orderDetailsobject
													.getString("paymentMethod");
											PaymentsStatus = orderDetailsobject.getString("paymentStatus");

											tvDeliveryPickupTime.setText(orderDeliveryPickupTime);

											tvPreprationTime.setText(orderPreprationTime);

											paymentsmethod.setText(PaymentsMethod);
											paymentstatusx.setText(PaymentsStatus);

											restaurentPhone = restaurant_phone;

											// The match ignores case, so "pickupconfirmation" also
											// routes here. The panels are hidden, the route screen
											// gets every pickup and drop-off detail, and order_id
											// is saved to the booking preferences after the
											// activity starts.
											if (notifyType.equalsIgnoreCase("PickupConfirmation")) {

												relativeLocationLayout.setVisibility(View.GONE);
												relativeShowButton.setVisibility(View.GONE);
												relativeBookingId.setVisibility(View.GONE);

												Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
												intent.putExtra("orderId", orderPassId);
												intent.putExtra("customerId", customerId);
												intent.putExtra("ownerId", ownerId);
												intent.putExtra("pickUpLatitude", pickUpLatitude);
												intent.putExtra("pickUpLongitude", pickUpLongitude);
												intent.putExtra("dropOffLatitude", dropOffLat);
												intent.putExtra("dropOffLongitude", dropOffLong);
												intent.putExtra("fetcher_status", "PickupConfirmation");
												intent.putExtra("pickUpAddress", pickUpAddress);
												intent.putExtra("dropOffAddress", droping);
												intent.putExtra("plusCode",  plusCode);
												intent.putExtra("restaurentPhone", restaurentPhone);
												intent.putExtra("customerPhone", customerPhone);
												intent.putExtra("note", driverNote);
												intent.putExtra("customer_first", customerFirstName);
												intent.putExtra("customer_last", customerLastName);
												intent.putExtra("restaurent_name", restaurentName);
												startActivity(intent);
												editor.putString("order_id", orderPassId);
												editor.commit();
											} else if (notifyType.equalsIgnoreCase("on_the_way")) {

												relativeLocationLayout.setVisibility(View.GONE);
												relativeShowButton.setVisibility(View.GONE);
												relativeBookingId.setVisibility(View.GONE);

												Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
												intent.putExtra("orderId", orderPassId);
												intent.putExtra("customerId", customerId);
												intent.putExtra("ownerId", ownerId);
												intent.putExtra("pickUpLatitude", pickUpLatitude);
												intent.putExtra("pickUpLongitude", pickUpLongitude);
												intent.putExtra("dropOffLatitude", dropOffLat);
												intent.putExtra("dropOffLongitude", dropOffLong);
												intent.putExtra("fetcher_status", "on_the_way");
												intent.putExtra("pickUpAddress", pickUpAddress);
												intent.putExtra("dropOffAddress", droping);
												intent.putExtra("plusCode",  plusCode);
												intent.putExtra("restaurentPhone", restaurentPhone);
												intent.putExtra("customerPhone", customerPhone);
												intent.putExtra("note", driverNote);
												intent.putExtra("customer_first", customerFirstName);
												intent.putExtra("customer_last", customerLastName);
												intent.putExtra("restaurent_name", restaurentName);
												startActivity(intent);
												editor.putString("order_id", orderPassId);
												editor.commit();
											} else {
												// picking is set only in this branch, and
												// sendAcceptDeclineRequest later sends it as the
												// pickup address once the order is accepted.
												if (address != null && city != null) {
													relativeLocationLayout.setVisibility(View.VISIBLE);
													relativeShowButton.setVisibility(View.VISIBLE);
													rlAvailable.setVisibility(View.GONE);
													picking = pickUpAddress;
													txtCallPhoneNumber.setText(restaurant_phone);
													txtAddress.setText(restaurentName + ", " + picking);
													Log.d("droping ", droping);
													// With a plus code, the drop-off text gets a second
													// line made of the Util_Static.plusCode label
													// followed by the code.
													if(!TextUtils.isEmpty(plusCode)){
														txtDelieveryAddress.setText(droping + " \n" + Util_Static. plusCode + plusCode);
													}else{
														txtDelieveryAddress.setText(droping);
													}

													txtBookingId.setText(Util_Static.booking_id_foodcourt  +" "+ orderPassId);
												}

												editor.commit();
											}
										} else {

											// show alert if order is expired
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setMessage("The order has expired now.")
													.setCancelable(false)
													.setPositiveButton("OK",
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																	// Confirming clears only the stored order_id; the
																	// other booking keys stay.
																	SharedPreferences pref = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
																	SharedPreferences.Editor editor = pref.edit();
																	editor.putString("order_id", "");
																	editor.commit();

																	dialog.dismiss();
																}
															});

											final AlertDialog alert = builder.create();
											alert.show();
										}

									} catch (Exception e1) {
										Log.i("orderDetailsException", e1.getMessage());
										e1.printStackTrace();
									}
									Log.d("onResponse 1", response.toString());
								}

							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors only close the dialog, and the panels keep their earlier state.
						VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
						if (pDialog != null) {
							pDialog.cancel();

						}
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						return params;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Content-Type", "application/json; charset=utf-8");
						headers.put("accessToken", SplashActivity.deviceEncryptedToken);
						return headers;
					}

				};

				ApplicationController.getInstance().addToRequestQueue(
						jsonObjectRequest, "json_obj_req");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accept needs the network and clears its notification through notificationView. Reject skips
	 * the network check and cancels all of the app's notifications; both send the ids captured by
	 * getOrderDetails.
	 */
	@Override
	@SuppressLint("MissingPermission")
	public void onClick(View v) {
		if (v == btnAccept) {

			if (!Utility.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt,
						Toast.LENGTH_LONG).show();
			} else {
				notificationView.cancelNotification();
				sendAcceptDeclineRequest(Constants.ACCEPT, orderPassId, customerId, ownerId);

			}
		} else if (v == btnCancel) {
			NotificationManager notificationManager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();

			sendAcceptDeclineRequest(Constants.REJECT, orderPassId, customerId, ownerId);

	
		} else if (v == vieworderDetailsfff) {
			// Asks before calling the number in txtCallPhoneNumber, which getOrderDetails fills
			// with the restaurant phone. ACTION_CALL places the call without the dialer
			// confirmation and needs the CALL_PHONE permission.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

			alertDialog.setTitle(Util_Static.foodcourt_phonecall);

			alertDialog.setMessage(Util_Static.foodcourt_call_restaurant);

			alertDialog.setPositiveButton(Util_Static.Yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Intent callIntent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:" + txtCallPhoneNumber.getText().toString()));

							startActivity(callIntent);
						}
					});

			alertDialog.setNegativeButton(Util_Static.No,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
					});

			alertDialog.show();

		} else if (v == currentLocation) {
			// Turns on the map's own my-location layer; googleMap is set in onMapReady.
			googleMap.setMyLocationEnabled(true);
		}
	}


	/**
	 * Sends the accept or decline call and moves the screen to the matching state. A decline
	 * clears all booking preferences and shows the availability panel whatever the reply. An
	 * accept whose data.status is "1" opens AgentRouteActivity with fetcher_status
	 * order_pickup_request, and any other reply clears the booking preferences and shows the
	 * server's msg.
	 */
	private void sendAcceptDeclineRequest(int status, String ordersId, String customerId, String ownerId) {
		final ProgressDialog pDialog = Utility.GetProcessDialogNew(getActivity(), "Updating...");
		pDialog.setCancelable(false);
		if (pDialog != null)
			pDialog.show();
		Log.d("ordeeeee", fetcherId + " " + customerId + " " + ownerId + "   " + ordersId);

		String tag_json_obj = "json_obj_req";

		HashMap<String, String> mapParams = new HashMap<String, String>();
		if (status != Constants.ACCEPT) {
			// Only the decline call carries a comment field, fixed to "--"; both calls send the
			// app language.
			mapParams.put("method", "deliveryboyDeclineOrder");
			mapParams.put("appId", WebApiConstant.AppID);
			mapParams.put("deliveryboyId", fetcherId);
			mapParams.put("orderId", ordersId);
			mapParams.put("latitude", "" + latitude);
			mapParams.put("longitude", "" + longitude);
			mapParams.put("comment", "--");
			mapParams.put("lang", WebApiConstant.appLang);
		} else {
			mapParams.put("method", "deliveryboyAcceptOrder");
			mapParams.put("appId", WebApiConstant.AppID);
			mapParams.put("deliveryboyId", fetcherId);
			mapParams.put("orderId", ordersId);
			mapParams.put("latitude", "" + latitude);
			mapParams.put("longitude", "" + longitude);
			mapParams.put("lang", WebApiConstant.appLang);
		}

		JSONObject jsonRequest = new JSONObject(mapParams);
		Log.d("API 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						if (pDialog != null) {
							pDialog.cancel();
						}
						try {

							Log.d("API response", response.toString());
							// status is the method argument captured by the listener, so a decline
							// is handled the same way whatever the reply contains.
							if (status != Constants.ACCEPT) {

								SharedPreferences pref = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
								// clear() drops every booking key, including order_id and ownerId.
								pref.edit().clear().commit();

								relativeLocationLayout.setVisibility(View.GONE);
								relativeShowButton.setVisibility(View.GONE);
								relativeBookingId.setVisibility(View.GONE);
								rlAvailable.setVisibility(View.VISIBLE);

							} else {

								JSONObject jobObject =response.optJSONObject("data");
								String success = jobObject.getString("status");
								if (success.equals("1")) {


									relativeLocationLayout.setVisibility(View.GONE);
									relativeShowButton.setVisibility(View.GONE);
									relativeBookingId.setVisibility(View.GONE);

									Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
									// customerId and ownerId here are the method parameters, which
									// shadow the fields of the same name; the other extras come
									// from fields set by getOrderDetails.
									intent.putExtra("orderId", orderPassId);
									intent.putExtra("customerId", customerId);
									intent.putExtra("ownerId", ownerId);
									intent.putExtra("pickUpLatitude", pickUpLatitude);
									intent.putExtra("pickUpLongitude", pickUpLongitude);
									intent.putExtra("dropOffLatitude", dropOffLat);
									intent.putExtra("dropOffLongitude", dropOffLong);
									intent.putExtra("fetcher_status", "order_pickup_request");
									// picking holds the pickup address stored in the default
									// branch of getOrderDetails.
									intent.putExtra("pickUpAddress", picking);
									intent.putExtra("dropOffAddress", droping);
									intent.putExtra("plusCode", plusCode);
									intent.putExtra("restaurentPhone", restaurentPhone);
									intent.putExtra("customerPhone", customerPhone);
									intent.putExtra("note", driverNote);
									intent.putExtra("customer_first", customerFirstName);
									intent.putExtra("customer_last", customerLastName);
									intent.putExtra("restaurent_name", restaurentName);
									startActivity(intent);
									SharedPreferences.Editor editor = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE).edit();
									editor.putString("order_id", orderPassId);
									editor.commit();

								} else {

									SharedPreferences pref = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
									pref.edit().clear().commit();
									relativeLocationLayout.setVisibility(View.GONE);
									relativeShowButton.setVisibility(View.GONE);
									relativeBookingId.setVisibility(View.GONE);

									rlAvailable.setVisibility(View.VISIBLE);
									String msg = jobObject.getString("msg");
									showAlert(msg);


								}
							}

						} catch (Exception e) {

						}
						// Runs after any exception in the block above, which is dropped without
						// logging; the dialog has already been closed.
						Log.d("onResponse 1", response.toString());
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
				if (pDialog != null) {
					pDialog.cancel();
				}

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("accessToken", SplashActivity.deviceEncryptedToken);
				return headers;
			}

		};

		ApplicationController.getInstance().addToRequestQueue(
				jsonObjectRequest, tag_json_obj);

	}


	/**
	 * Static accessor for the private visibility flag, so callers need no instance.
	 */
	public static boolean visibleStatus() {
		return visibility;
	}


	/**
	 * Stores the map for the switch, click and location handlers that use it. With GPS enabled and
	 * both stored coordinates non-zero, it animates to zoom 12 and places the marker; with GPS
	 * enabled but either coordinate at 0.0, it shows a toast instead.
	 */
	@Override
	@SuppressLint("MissingPermission")
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		// The my-location layer needs a location permission, which onCreate may still be asking for.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}
		googleMap.getUiSettings().setZoomControlsEnabled(false);
	
		if (isGpsEnable) {
			if (latitude != 0.0 && longitude != 0.0) {


				LatLng latLng = new LatLng(latitude, longitude);
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
				if (currentMarker != null) {
					currentMarker.setPosition(latLng);
				} else {
					currentMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)).title(""));
				}
			} else {
				Toast.makeText(getActivity(), "NO Location view", Toast.LENGTH_SHORT).show();
			}

		}

		// When a last known location exists, the camera is also moved there instantly at zoom 12.
		if (location != null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
					location.getLongitude()), 12));
		}
		// Order loading starts only after the map setup above.
		getNotificationData();

	}
	/**
	 * Replaces location, latitude and longitude with each fix from the LocationManager and keeps the
	 * camera and the single marker on it at zoom 12.
	 */
	@Override
	public void onLocationChanged(Location location1) {
		Log.i("HomeFragment", "onLocationChanged : " + location1.getLatitude());

		location = location1;
		latitude = location1.getLatitude();
		longitude = location1.getLongitude();
		try {
			LatLng latLng = new LatLng(location1.getLatitude(), location1.getLongitude());
			// Fixes that arrive before onMapReady only update location.
			if (googleMap != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location1.getLatitude(),
						location1.getLongitude()), 12));
				if (currentMarker != null) {
					currentMarker.setPosition(latLng);
				} else {
					currentMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)).title(""));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts the given coordinates with a fixed address of "--". The reply and any error are only
	 * logged, and no dialog is shown.
	 */
	private void fetcherLocationUpdate(String lat, String lonng) {
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("method", "deliveryboyLocationGet");
		mapParams.put("appId", WebApiConstant.AppID);
		mapParams.put("deliveryboyId", fetcherId);
		mapParams.put("deliveryboyCurrentLat", lat);
		mapParams.put("deliveryboyCurrentLong", lonng);
		mapParams.put("deliveryboyCurrentAddress", "--");

		JSONObject jsonRequest = new JSONObject(mapParams);
		Log.d("deliveryboyLocationGet", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, WebApiConstant. baseUrlNormal, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.d("API Responce ", response.toString());
						try {
							response.optJSONObject("data");

						} catch (Exception e) {
							Log.d("exception", e.getLocalizedMessage());
						}
						Log.d("onResponse 1", response.toString());
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("onResponse 2", "Error: " + error.getMessage());

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("accessToken", SplashActivity.deviceEncryptedToken);
				return headers;
			}

		};

		ApplicationController.getInstance().addToRequestQueue(
				jsonObjectRequest, "json_obj_req");

	}

	/**
	 * LocationListener requires these callbacks; changes in provider state need no handling here.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
