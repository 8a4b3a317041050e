/*
 * Shows the server's city list and returns the tapped city to the caller. GetCityTask reads the
 * response as JSON text and parses it as an array of objects. Each object goes into mCities and
 * its Name into the adapter, in the same order, so a row position indexes straight into mCities. A
 * tap sends back cityName and cityId with RESULT_OK and closes the screen.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.GetCityRequestData;
import com.melrevio.zaiMieApp.data.GetCityResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市，返回cityName和cityId
 */
public class CityListActivity extends BaseFragmentActivity {
	/**
	 * Runs parallel to the adapter rows; both are appended together.
	 */
	private List<JSONObject> mCities = new ArrayList<JSONObject>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("选择城市");
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.list_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// optString and optInt give "" and 0 when Name or Id is missing.
				intent.putExtra("cityName", mCities.get(position).optString("Name"));
				intent.putExtra("cityId", mCities.get(position).optInt("Id"));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		new GetCityTask().execute();
	}

	private class GetCityTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			GetCityRequestData requestData = new GetCityRequestData();
			requestData.setReturnOnlyData(true);
			GetCityResponseData responseData = new ApiAccessor<GetCityRequestData, GetCityResponseData>(CityListActivity.this, ApiAccessor.METHOD_GET)
					.execute(requestData);
			// The city data is read through getOnlyData as one JSON string rather than as typed
			// fields; the result is null when the request fails.
			return responseData != null ? responseData.getOnlyData() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any parse exception is printed, and the list keeps the rows added before it. An
			// element that is not an object stops the loop at that point.
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					mCities.add(array.getJSONObject(i));
					mAdapter.add(array.getJSONObject(i).optString("Name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
