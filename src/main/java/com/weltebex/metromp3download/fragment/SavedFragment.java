/*
 * Lists audio files in a RecyclerView and plays the chosen one with a MediaPlayer held in static
 * fields. The activity intent's "cat" extra picks the source: "saved" lists mp3 names in the
 * download folder through LoadSavedFilesTask, and any other value recursively scans external
 * storage through ScanFilesTask. Both tasks build AudioFile objects into their own found list,
 * then copy it into items, the list the adapter holds, in onPostExecute on the UI thread. When the
 * player reports it is prepared, progressUpdater reposts itself every 100 ms to refresh the time
 * labels and the seek bar. Dragging the bar stops those ticks, and releasing it seeks the player
 * and restarts them.
 */
package com.weltebex.metromp3download.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.ProgressUtils;
import com.weltebex.metromp3download.adapter.SavedTrackAdapter;
import com.weltebex.metromp3download.model.AudioFile;
import com.property.auto.insurance.ytmp3download.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    ProgressDialog progressDialog;
    /**
     * The adapter is built with this list in onCreateView. Both tasks clear and refill it in place
     * rather than replacing it, so the adapter keeps reading the same object.
     */
    private List<Object> items;
    RecyclerView recyclerView;

    ProgressUtils timeFormatter;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Both paths are read once, when the class loads. downloadDir is the folder listed by
     * LoadSavedFilesTask, and externalStorageRoot is where ScanFilesTask's recursive scan starts.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "YTMp3";
    public static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    private int seekForwardMs = 5000;
    private int seekBackwardMs = 5000;

    /**
     * These are static so code outside this instance can reach them, as the completion listener
     * does through SavedFragment.playButton. Each onCreateView points them at the newly inflated
     * views.
     */
    public static ImageButton playButton;
    public static TextView playerTitle;
    Button refreshButton;
    LinearLayout emptyView;

    AudioManager audioManager;

    /**
     * These static fields are shared by every instance. Each onCreateView releases player and
     * replaces it with a new MediaPlayer.
     */
    public static MediaPlayer player;
    public static String currentTrack;
    /**
     * Set from the "cat" extra. "saved" selects LoadSavedFilesTask, and any other value selects
     * ScanFilesTask.
     */
    String category;

    public SavedTrackAdapter adapter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread, so progressUpdater may touch views.
     */
    private Handler handler = new Handler();

    /**
     * scanDirectory appends to this list, and ScanFilesTask clears it before each scan.
     */
    private ArrayList<File> audioFiles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_saved, container, false);

        // The extras come from the hosting activity's intent, not from fragment arguments.
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            category = b.getString("cat");
        }

        // The player left by a previous instance is released before the static reference is
        // overwritten, because afterwards nothing would point to it.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        items = new ArrayList<>();

        timeFormatter = new ProgressUtils();

        playButton = rootView.findViewById(R.id.player_state);
        playerTitle = rootView.findViewById(R.id.player_title);
        seekBar = rootView.findViewById(R.id.seekbar_player);

        refreshButton = rootView.findViewById(R.id.refreshsavedlist);

        emptyView = rootView.findViewById(R.id.nofiles);

        // The bar works on a 0 to 100 scale. Its values pass through timeFormatter to and from
        // player milliseconds.
        seekBar.setProgress(0);
        seekBar.setMax(100);

        // Hidden at the start; no code in this file makes it visible again.
        playButton.setVisibility(View.GONE);

        // Marquee scrolling needs a single line and the selected state; without either, a long
        // title is simply cut off.
        playerTitle.setSingleLine(true);
        playerTitle.setSelected(true);
        playerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        currentTrack = SavedTrackAdapter.selectedTitle;

        startTimeView = rootView.findViewById(R.id.time_start);
        endTimeView = rootView.findViewById(R.id.time_end);

        recyclerView = rootView.findViewById(R.id.recView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SavedTrackAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A refresh reruns the loader chosen for this category. Each loader replaces items
                // rather than appending to it, so nothing is listed twice.
                if (category.equals("saved")) {
                    new LoadSavedFilesTask().execute();
                } else {
                    new ScanFilesTask().execute();
                }
            }
        });

        // On API 23+ without storage access, loading waits for onRequestPermissionsResult;
        // otherwise it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request code 1405 is matched again in onRequestPermissionsResult.
                requestPermissions(new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1405);

            } else {
                if (!category.equals("saved")) {
                    new ScanFilesTask().execute();
                } else {
                    new LoadSavedFilesTask().execute();
                }
            }

        } else {
            if (!category.equals("saved")) {
                new ScanFilesTask().execute();
            } else {
                new LoadSavedFilesTask().execute();
            }
        }

        seekBar.setOnSeekBarChangeListener(this);
        // Polling starts only after preparation completes, because every tick reads the duration
        // and the current position.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // Media Player is ready to start
                startProgressUpdates();
            }

        });

        // On completion the player is rewound to 0 and shows a play icon. The next togglePlayback
        // then sees a player that is not playing and starts the track from the beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                SavedFragment.playButton.setImageResource(R.drawable.ic_play_circle_outline);
                mp.pause();
                mp.seekTo(0);

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();

            }
        });

        return rootView;
    }

    /**
     * Starts the player when it is neither playing nor looping, and pauses it otherwise. The icon
     * is switched to match the new state.
     */
    public void togglePlayback() {
        if (!player.isPlaying() && !player.isLooping()) {
            playButton.setImageResource(R.drawable.ic_pause_circle_outline);
            player.start();

        } else {
            playButton.setImageResource(R.drawable.ic_play_circle_outline);
            player.pause();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and that is WRITE_EXTERNAL_STORAGE because it was
        // requested first. If access is denied, no list is loaded.
        if (requestCode == 1405 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (category.equals("saved")) {
                new LoadSavedFilesTask().execute();
            } else {
                new ScanFilesTask().execute();
            }
        }

    }

    /**
     * Walks the tree depth first and appends matches to audioFiles. Hidden entries and any folder
     * named "Android" are skipped, and a null listFiles result for an unreadable folder is skipped
     * as well. The extension match is case-sensitive: "a.mp3" is added but "a.MP3" is not.
     */
    public void scanDirectory(File directory) {

        File listFiles[] = directory.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {


                if (file.isDirectory()) {

                    if (file.getName().equals("Android"))
                        continue;
                    if (file.isHidden()) {
                        continue;
                    }
                    scanDirectory(file);
                } else {
                    if (file.isHidden()) {
                        continue;
                    }
                    String name = file.getName();

                    if (name.endsWith(".mp3") || name.endsWith(".ogg") || name.endsWith(".aac")) {
                        audioFiles.add(file);
                    }
                }
            }
        }
    }

    /**
     * Posts the first tick 100 ms ahead; after that the runnable reposts itself.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Reads player on every tick, so callbacks must be removed before player is released or set to
     * null, as onDestroy() does.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            // Example: a position of 30000 in a 120000 ms track goes to percentOf, and the result
            // becomes the bar position out of 100.
            long total = player.getDuration();
            long current = player.getCurrentPosition();
            endTimeView.setText("" + timeFormatter.formatDuration(total));
            startTimeView.setText("" + timeFormatter.formatDuration(current));
            int progressPercent =
                    timeFormatter.percentOf(current, total);
            seekBar.setProgress(progressPercent);
            // Reposting keeps the loop alive until removeCallbacks is called.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the ticks keeps them from moving the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // Example: progress 25 on a 200000 ms track goes to scaleByPercent, and the result is the
        // position to seek to.
        int totalDuration = player.getDuration();
        int currentPosition =
                timeFormatter.scaleByPercent(seekBar.getProgress(), totalDuration);

// forward or backward to certain seconds
        player.seekTo(currentPosition);

// update timer progress again
        startProgressUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        if (player != null && (player.isPlaying() || player.isLooping())) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Scans all of external storage on a worker thread while a progress dialog is shown. found
     * belongs to each task instance, and an AsyncTask can run only once, so every refresh creates
     * a new task.
     */
    public class ScanFilesTask extends AsyncTask<Void, Void, Void> {

        File storageRoot = new File(externalStorageRoot);
        List<Object> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // items is the list the adapter was built with. It is refilled from found and the
            // adapter notified only in onPostExecute, on the UI thread.

            // drop results of an earlier scan so a refresh does not list files twice
            audioFiles.clear();

            scanDirectory(storageRoot);

            if (audioFiles != null) {

                for (int i = 0; i < audioFiles.size(); i++) {

                    // String.valueOf gives the File's path. The name is the text after the last
                    // slash, so a path ending in /Music/song.mp3 gives song.mp3.
                    String path = String.valueOf(audioFiles.get(i));

                    String name = path.substring(path.lastIndexOf("/") + 1);

                    AudioFile aFile = new AudioFile(name, path);
                    found.add(aFile);

                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            items.clear();
            items.addAll(found);

            // With no files the empty view is shown; otherwise it is hidden. Either way the
            // adapter is refreshed.
            if (items.size() < 1) {
                items.clear();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

            } else {
                emptyView.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();


            }

        }

    }

    /**
     * listMp3Names runs in a field initializer, so the folder is read on the thread that creates
     * the task, here the UI thread. doInBackground only turns the names into AudioFile objects. No
     * dialog is shown for this task.
     */
    public class LoadSavedFilesTask extends AsyncTask<Void, Void, Void> {

        ArrayList<String> files = listMp3Names(downloadDir);
        String location = downloadDir;
        List<Object> found = new ArrayList<>();

        AudioFile aFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (files != null) {

                for (int i = 0; i < files.size(); i++) {

                    String name = files.get(i);

                    // The path is rebuilt from downloadDir and the name; for example, song.mp3
                    // becomes downloadDir + "/song.mp3".
                    String path = location + "/" + files.get(i);

                    aFile = new AudioFile(name, path);
                    found.add(aFile);

                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            items.clear();
            items.addAll(found);

            if (items.size() < 1) {
                items.clear();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

            } else {
                emptyView.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();


            }

        }

    }

    /**
     * Lists only the direct children of folder, without recursion. The extension is the text after
     * the last dot: "track.mp3" gives mp3 and "TRACK.MP3" gives MP3, and both are kept, while
     * "a.Mp3" gives Mp3 and is dropped. A name with no dot yields the whole name, because
     * lastIndexOf returns -1 and the substring then starts at 0.
     */
    public ArrayList<String> listMp3Names(String folder) {
        ArrayList<String> mp3List = new ArrayList<String>();

        File musicFolder = new File(folder);
        File[] allFilesInFolder = musicFolder.listFiles();
        // the folder may not exist yet
        if (allFilesInFolder == null) {
            return mp3List;
        }

        for (int i = 0; i < allFilesInFolder.length; i++) {

            String fileName = allFilesInFolder[i].getName();
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            if (extension.equals("MP3") || extension.equals("mp3"))
                mp3List.add(allFilesInFolder[i].getName());
        }
        return mp3List;
    }

}
