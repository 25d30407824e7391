/*
 * Activity screen for picking report images and giving them a title before upload. The upload
 * button needs a non-empty all_path and a non-blank title. It then saves the title in
 * value_edittext and appends one CustomGallery entry per path to dataT. Otherwise it shows an
 * alert asking for reports or for a title.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.others.CustomGallery;
import com.rallatra.healthhub.others.MultipleImagesGalleryAdapter;

import java.util.ArrayList;

public class MyHealthReportsMultipleImage extends Activity {

	private ProgressBar progressBar;
	TextView txtPercentage;


	String value_edittext;
	String last_id;
	EditText editText_scan_title;

	Button btnUpload;

	String[] all_path;
	String status;
	String action;
	Handler handler;

	Button btnGalleryPick, btnGalleryPickMul;
	ImageView imgSinglePick;


	// Array list
	ArrayList<CustomGallery> dataT;
	GridView gridGallery;

	MultipleImagesGalleryAdapter adapter;
	ViewSwitcher viewSwitcher;

	long totalSize = 0;
	int counter = 0;


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView; calling it afterwards throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_my_health_reports_multiple);
		
		progressBar = findViewById(R.id.progressBarimg1);
        txtPercentage = findViewById(R.id.txtPercentageimg1);


		dataT = new ArrayList<CustomGallery>();

		editText_scan_title = findViewById(R.id.editText_scan_title);

	        btnUpload = findViewById(R.id.btnUpload);

		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(all_path!=null && all_path.length > 0) {
					// trim() makes a title of only spaces count as empty, but the value stored in
					// value_edittext is not trimmed.
					if (!editText_scan_title.getText().toString().trim().equalsIgnoreCase("")) {
						value_edittext = editText_scan_title.getText().toString();
						// The loop variable shadows the field of the same name and walks the
						// field's array. dataT is never cleared, so a second press appends the
						// same paths again.
						for (String all_path : all_path) {

							CustomGallery item = new CustomGallery();
							item.sdcardPath = all_path;
							dataT.add(item);
						}


					} else {
						new AlertDialog.Builder( MyHealthReportsMultipleImage.this)
								.setTitle("Rallatra Health")
								.setPositiveButton("OK", null)
								.setMessage("Please add a title for the reports.")
								.create()
								.show();
					}
				}else{
					new AlertDialog.Builder( MyHealthReportsMultipleImage.this)
							.setTitle("Rallatra Health")
							.setPositiveButton("OK", null)
							.setMessage("Please select reports.")
							.create()
							.show();
				}
			}
		});



	}




}
