/*
 * Shows the Geowave message-centre campaigns in a pull-to-refresh list. The campaigns are fetched
 * off the main thread by an AsyncTask, started once in onCreate and again on each swipe. The
 * background step stores the campaign list in a shared field. onPostExecute then hides the
 * spinner, stops the refresh indicator and builds a fresh adapter over that list, and a tap on a
 * row opens that campaign. Geowave is initialised with this activity on create and on resume, and
 * released on destroy.
 */
package com.calrario.truebeautyaesthetics.messagecentre;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calrario.geowavesdk.Geowave;
import com.calrario.truebeautyaesthetics.R;

import java.util.List;

public class MessageCentreActivity extends AppCompatActivity {
    List<Geowave.MessageCentre.Campaign> messageCentreRowItems;
    ListView listView;
    MessageCentreAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onResume() {
        super.onResume();
        Geowave.initWithActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Geowave.destroyActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Geowave.initWithActivity(this);
        setContentView(R.layout.generic_activity_layout);
        ViewStub stub = (ViewStub) findViewById(R.id.genericLayoutViewStub);
        // The generic shell layout's ViewStub is swapped for the message-centre layout before
        // inflating, so ids from that layout can be found only after inflate().
        stub.setLayoutResource(R.layout.activity_message_center);
        stub.inflate();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The second call replaces the first, leaving sensor-based portrait, which also allows
        // upside-down portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe starts a new task instance, because an AsyncTask can execute only
                // once.
                new downloadMessageCentre().execute();
            }
        });

        new downloadMessageCentre().execute();
    }

    class downloadMessageCentre extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread; the list field is written here and read by
            // onPostExecute on the main thread.
            messageCentreRowItems = Geowave.getMessageCentre(false).getCampaigns();

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Stops the swipe indicator whether the download was started by a swipe or by
            // onCreate.
            swipeRefreshLayout.setRefreshing(false);

            listView = (ListView) findViewById(R.id.lvMessageCentre);
            // A new adapter is built after every completed download and replaces the old one
            // rather than updating it.
            adapter = new MessageCentreAdapter(getBaseContext(), messageCentreRowItems);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    Log.d("Debug", "Position: " + position);
                    // Opens the campaign at the tapped position in the list that is shown, even
                    // while a newer download is running.
                    ((Geowave.MessageCentre.Campaign) parent.getItemAtPosition(position)).open();
                }
            });
        }
    }
}
