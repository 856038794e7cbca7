/*
 * Collects a title, body, postal address and phone number, and hands them to Utility.sendEmail
 * once the user confirms. onCreateView binds the fields and buttons, and updateView attaches the
 * click handlers. Submit runs performSubmitClick, which needs a non-empty title and body before it
 * shows a send confirmation. Reset asks for confirmation before clearing all four fields. Sending
 * also logs an analytics event through RootActivity, so the host activity is cast to both
 * BaseActivity and RootActivity.
 */
package com.alrilix.framework.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.BaseActivity;
import com.alrilix.framework.ui.RootActivity;
import com.alrilix.framework.util.Utility;

public class FragmentConnectEmail extends Fragment {

	private View container = null;
	private View submit, reset;
	private EditText emailTitleEditText, emailBodyEditText,
			emailPostalAddressEditText, emailPhoneEditText;

	public FragmentConnectEmail() {
	}

	public static FragmentConnectEmail newInstance() {
		FragmentConnectEmail fragment = new FragmentConnectEmail();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer,
			Bundle savedInstanceState) {

		container = inflater.inflate(R.layout.fragment_email, groupContainer,
				false);


		emailBodyEditText = (EditText) container
				.findViewById(R.id.EMAIL_body);
		emailTitleEditText = (EditText) container
				.findViewById(R.id.EMAIL_title);
		emailPostalAddressEditText = (EditText) container
				.findViewById(R.id.EMAIL_address);
		emailPhoneEditText = (EditText) container
				.findViewById(R.id.EMAIL_phone);
		submit = container.findViewById(R.id.EMAIL_summit);
		reset = container.findViewById(R.id.EMAIL_Reset);

		// Must run after the findViewById calls above, because it attaches listeners to submit and
		// reset.
		updateView();

		return container;
	}

	protected void updateView() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performSubmitClick();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmReset();
			}
		});
	}
	
	
	protected void notifyForSubmit() {

		((BaseActivity) getActivity()).showAlertConfirmationMessage(
				getString(R.string.Text_send),
				getString(R.string.EMAIL_confirm_send),
				getString(R.string.Text_send), null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The four values are read when the user confirms; address and phone may
						// be empty, because only title and body are checked.
						Utility.sendEmail(
								getActivity(),
								emailTitleEditText.getText().toString(),
								emailBodyEditText.getText().toString(),
								emailPostalAddressEditText.getText().toString(),
								emailPhoneEditText.getText().toString());
						((RootActivity) getActivity()).setEventTracker(R.string.GA_EventCategory_Contact,R.string.GA_EventAction_Email,R.string.GA_EventLable_Blank);
					}
				});
	}

	protected void confirmReset() {

		((BaseActivity) getActivity()).showAlertConfirmationMessage(
				getString(R.string.Text_Reset),
				getString(R.string.SMS_confirm_reset),
				getString(R.string.Text_Reset), getString(R.string.dialog_Cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All four fields are cleared, including the two optional ones that
						// submission never checks.
						emailTitleEditText.setText("");
						emailBodyEditText.setText("");
						emailPhoneEditText.setText("");
						emailPostalAddressEditText.setText("");
					}
				});
	}

	protected void performSubmitClick() {
		// The && short-circuits, so an empty title shows only its own prompt, and the body is
		// checked only once the title has text.
		if (checkFieldForSubmission(emailTitleEditText,
				getString(R.string.hint_Title))
				&& checkFieldForSubmission(emailBodyEditText,
						getString(R.string.hint_MessageBody))) {
			notifyForSubmit();
		}
	}

	private boolean checkFieldForSubmission(final EditText editText,
			String field) {
		String text = editText.getText().toString();
		boolean isValid = false;
		// An empty field gives an empty string here; whitespace-only text such as a single space
		// counts as filled and passes.
		if (text == null || text.equals("")) {
			((BaseActivity) getActivity()).showAlertConfirmationMessage(
					getString(R.string.dialog_PleaseNote),
					getString(R.string.dialog_Message_PleaseEnter, field),
					getString(R.string.dialog_ok), null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Tapping OK moves focus to the empty field so the user can type into
							// it straight away.
							editText.requestFocus();
						}
					});
		} else {
			isValid = true;
		}
		return isValid;
	}
}
