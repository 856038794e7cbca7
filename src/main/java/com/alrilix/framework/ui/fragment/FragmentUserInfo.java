/*
 * Shows the stored user's name, phone, email and address in a form, lets the user pick a birth
 * date, and sends edits or a volunteer change to the server through the application's Volley
 * queue. onCreateView binds the views and click listeners, then fills them from the
 * application-wide user object through updateView. Submitting first checks that name and phone are
 * present, copies the form into that user object through castGraphUserToCustomUser, and then
 * queues an update request with the last known location. The submit and volunteer paths show the
 * host activity's progress dialog before queuing, and every request callback hides it again; the
 * host is cast to BaseActivity for both.
 */
package com.alrilix.framework.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestRegisterFacebook;
import com.alrilix.framework.io.request.RequestUpdateUserInfo;
import com.alrilix.framework.io.request.RequestVolunteer;
import com.alrilix.framework.ui.BaseActivity;

import java.util.Calendar;

/**
 * Form for the user in getUserDetails(). The fields are filled from that object, and edits go to the
 * server. It also registers the user as a volunteer.
 */
public class FragmentUserInfo extends Fragment {
	private EditText userNameEditText;
	private EditText userPhoneNumberEditText;
	private EditText userEmailEditText;
	private EditText userAddressEditText;
	/**
	 * A TextView, not an EditText: the user cannot type a date and sets it only through the date
	 * picker, which writes it as day/month/year.
	 */
	private TextView userDobEditText;
	private TextView userVolunteerTextView;
	/**
	 * Root view inflated in onCreateView and returned to the framework; the view fields below are
	 * looked up inside it.
	 */
	private View container = null;
	private TextView summitDetails;

	public FragmentUserInfo() {
	}

	/**
	 * The argument Bundle is empty and nothing in this fragment reads it.
	 */
	public static FragmentUserInfo newInstance() {
		FragmentUserInfo f = new FragmentUserInfo();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		container = inflater.inflate(R.layout.fragment_userinfo, groupContainer, false);
		userNameEditText = (EditText) container.findViewById(R.id.USERINFO_name);
		userPhoneNumberEditText = (EditText) container.findViewById(R.id.USERINFO_phone);
		userEmailEditText = (EditText) container.findViewById(R.id.USERINFO_email);
		userDobEditText = (TextView) container.findViewById(R.id.USERINFO_age);
		userAddressEditText = (EditText) container.findViewById(R.id.USERINFO_address);
		userVolunteerTextView = (TextView) container.findViewById(R.id.USERINFO_volunteer);
		summitDetails = (TextView) container.findViewById(R.id.USERINFO_summit);

		userDobEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();

			}
		});

		// The tag holds the volunteer state as a Boolean. It is false when getUserDetails() returns
		// null.
		userVolunteerTextView.setTag(FrameworkApplication.getApplication().getUserDetails() != null
				&& FrameworkApplication.getApplication().getUserDetails().isVolunteer());

		summitDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSubmitButtonClick();

			}

		});

		userVolunteerTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performBecomeVolunteer();

			}
		});

		// updateView calls methods on getUserDetails() directly, so that value must be non-null by this
		// point.
		updateView();
		return container;
	}

	/**
	 * Opens the picker on today's date; the chosen date reaches setDate through datelistner.
	 */
	protected void showDatePickerDialog() {
		final Calendar cal = Calendar.getInstance();
		DatePickerDialog datedialog = new DatePickerDialog(getActivity(), datelistner, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		datedialog.show();

	}

	protected DatePickerDialog.OnDateSetListener datelistner = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			setDate(year, monthOfYear, dayOfMonth);

		}
	};

	/**
	 * Compares the chosen date with today field by field. Example: in the current year, with today
	 * at month index 4, day 10, picking month index 4, day 11 fails the third test and shows the
	 * toast, while picking month index 3, day 31 passes because the earlier month settles it.
	 */
	protected void setDate(int year, int monthOfYear, int dayOfMonth) {
		Calendar calender = Calendar.getInstance();
		int currentYear = calender.get(Calendar.YEAR);
		int currentmonth = calender.get(Calendar.MONTH);
		int currentday = calender.get(Calendar.DAY_OF_MONTH);
		// A birth date in the future is rejected
		if ((year > currentYear) || ((monthOfYear > currentmonth) && (year == currentYear))
				|| ((dayOfMonth > currentday) && (year == currentYear) && (monthOfYear == currentmonth))) {
			Toast.makeText(getActivity(), getString(R.string.Text_select_valid_date), Toast.LENGTH_LONG).show();
		} else {
			setBirthDate(year, monthOfYear, dayOfMonth);
		}

	}

	private void setBirthDate(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so 1 is added: month index 0 and day 5 give "5/1/" followed
		// by the year.
		userDobEditText.setText(new StringBuilder().append(dayOfMonth).append("/").append((monthOfYear + 1))
				.append("/").append(year).toString());

	}

	/**
	 * Sends the opposite of the stored volunteer flag, so a tap asks to register a non-volunteer.
	 * If the progress dialog cannot be shown, for example because the host is not a BaseActivity,
	 * the exception is printed and the request is still sent.
	 */
	private void performBecomeVolunteer() {
		try {
			((BaseActivity) getActivity()).showProgressDialog(getResources().getString(R.string.dialog_Submit));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {

			@Override
			public void onResponse(UserDetails response) {
				// The answer is already stored; a screen that is gone has nothing to update.
				if (!isAdded())
					return;
				// The label and tag follow the response first. updateView then rewrites both from
				// getUserDetails(), so the stored user decides what is finally shown.
				if (response.isVolunteer()) {
					writeTextInEdittext(userVolunteerTextView, getString(R.string.Text_volunteer_registered));
					userVolunteerTextView.setTag(true);
				} else {
					writeTextInEdittext(userVolunteerTextView, getString(R.string.Text_volunteer));
					userVolunteerTextView.setTag(false);
				}
				updateView();
				try {
					((BaseActivity) getActivity()).dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener onError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					((BaseActivity) getActivity()).dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// getString needs an attached fragment, so the toast is skipped once the fragment
				// is detached; the dialog is still dismissed above.
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.Text_ErrorWhileUpdationServer), Toast.LENGTH_SHORT)
							.show();
			}

		};
		RequestQueue volleyRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
		// Reads the stored user directly, so getUserDetails() must be non-null when the button is
		// tapped.
		RequestVolunteer<UserDetails> request = new RequestVolunteer<UserDetails>(getActivity(), onSuccess, onError, !FrameworkApplication.getApplication().getUserDetails().isVolunteer());
		volleyRequestQueue.add(request);
	}

	/**
	 * The label reads Edit once the stored user is marked as saved on the server, and Submit
	 * before that.
	 */
	private void setSubmitButtonText() {
		if(FrameworkApplication.getApplication().getUserDetails().isDetailsUpdatedOnServer()){
			summitDetails.setText(getString(R.string.Text_edit));
		}else{
			summitDetails.setText(getString(R.string.Text_submit));	
		}
	}

	/**
	 * Refreshes every field from the stored user. Because writeTextInEdittext skips null values, a
	 * null property leaves whatever text the field already had.
	 */
	private void updateView() {
		UserDetails userDetails = FrameworkApplication.getApplication().getUserDetails();

		writeTextInEdittext(userNameEditText, userDetails.getFirst_name());
		writeTextInEdittext(userPhoneNumberEditText, userDetails.getPhoneNumber());
		writeTextInEdittext(userEmailEditText, userDetails.getFacebookEmail());
		// The birth date is not read back from the stored user, so every refresh empties the date
		// field, including the one after a successful submit.
		writeTextInEdittext(userDobEditText, "");
		writeTextInEdittext(userAddressEditText, userDetails.getAddress());
		
		if (userDetails.isVolunteer()) {
			writeTextInEdittext(userVolunteerTextView, getString(R.string.Text_volunteer_registered));
			userVolunteerTextView.setTag(true);
			// Once the user is registered the volunteer button is hidden, so the volunteer request
			// can only be started while the user is not a volunteer.
			userVolunteerTextView.setVisibility(View.GONE);
		} else {			
			userVolunteerTextView.setVisibility(View.VISIBLE);
			writeTextInEdittext(userVolunteerTextView, getString(R.string.Text_volunteer));
			userVolunteerTextView.setTag(false);
		}
		setSubmitButtonText();

	}

	/**
	 * Null leaves the view unchanged; other text is trimmed before it is shown, so "  Ann " is
	 * shown as "Ann".
	 */
	private void writeTextInEdittext(TextView editText, String text) {
		if (text != null)
			editText.setText(text.trim());

	}

	private void performFacebookLogin(double latitude, double longitude) {
		RequestQueue volleyRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
		Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {

			@Override
			public void onResponse(UserDetails response) {
				// The flag is set before updateView so the submit label switches to Edit, and it
				// is set even when the fragment is no longer attached.
				FrameworkApplication.getApplication().getUserDetails().setDetailsUpdatedOnServer(true);
				if (isAdded())
					updateView();
				dismissProgressDialog();
			}
		};

		Response.ErrorListener onError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
			}

		};

		RequestRegisterFacebook<UserDetails> request = new RequestRegisterFacebook<UserDetails>(getActivity()
				.getApplicationContext(), onSuccess, onError, latitude, longitude);
		volleyRequestQueue.add(request);
	}

	/**
	 * The name is checked before the phone, and the method stops at the first empty one, so at
	 * most one alert appears per tap.
	 */
	protected void performSubmitButtonClick() {
		if (!checkFieldForSubmission(userNameEditText, getString(R.string.hint_name))
				|| !checkFieldForSubmission(userPhoneNumberEditText, getString(R.string.hint_phone))) {
			return;
		}

		try {
			((BaseActivity) getActivity()).showProgressDialog(getResources().getString(R.string.dialog_Submit));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The form text is passed in the order email, name, birth date, address, phone, and is
		// handed over before the request is built and queued.
		UserDetails.castGraphUserToCustomUser(userEmailEditText.getText().toString(), userNameEditText.getText()
				.toString(), userDobEditText.getText().toString(), userAddressEditText.getText().toString(),
				userPhoneNumberEditText.getText().toString());

		// When no location is known, 0 is sent for both latitude and longitude.
		double lat = 0;
		double lon = 0;
		if (FrameworkApplication.getApplication().getLocation() != null) {
			Location location = FrameworkApplication.getApplication().getLocation();
			lat = location.getLatitude();
			lon = location.getLongitude();
		}

		updateUserInfo(lat, lon);
	}

	/**
	 * An empty field shows an alert whose message names the field by its hint text; pressing OK
	 * moves focus to that field. Returns true only for non-empty text.
	 */
	private boolean checkFieldForSubmission(final EditText editText, final String field) {
		String fieldText = editText.getText().toString();
		if (fieldText == null || fieldText.equals("")) {
			((BaseActivity) getActivity()).showAlertConfirmationMessage(getString(R.string.dialog_PleaseNote),
					getString(R.string.dialog_Message_PleaseEnter, field), getString(R.string.dialog_ok), null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							editText.requestFocus();

						}
					});

			return false;
		}
		return true;
	}

	private void updateUserInfo(double latitude, double longitude) {
		RequestQueue volleyRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
		Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {

			@Override
			public void onResponse(UserDetails response) {
				// Marks the stored user as saved before updateView so the submit label changes;
				// updateView itself runs only while the fragment is attached.
				FrameworkApplication.getApplication().getUserDetails().setDetailsUpdatedOnServer(true);
				if (isAdded())
					updateView();
				dismissProgressDialog();
			}
		};

		Response.ErrorListener onError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
			}

		};

		RequestUpdateUserInfo<UserDetails> request = new RequestUpdateUserInfo<UserDetails>(getActivity()
				.getApplicationContext(), onSuccess, onError, latitude, longitude);
		volleyRequestQueue.add(request);
	}

	/**
	 * When the fragment is detached, getActivity() returns null; the resulting exception is caught
	 * and printed, so callbacks may call this at any time.
	 */
	private void dismissProgressDialog() {
		try {
			((BaseActivity) getActivity()).dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
