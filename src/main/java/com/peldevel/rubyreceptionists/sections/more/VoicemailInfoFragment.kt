/*
 * Shows one voicemail greeting and lets the user play it, record a new one from the microphone and
 * upload the recording. Play runs one of two paths: a fresh local recording goes straight to
 * startPlayback, and otherwise VoicemailDownloadTask fetches the server copy and hands it back
 * through playVoiceMail. A single Handler drives two self-reposting 100 ms tickers that share the
 * scrubber and time label: playbackTicker while a MediaPlayer plays, and recordingTicker while an
 * AudioRecorder records. Recording starts only after RECORD_AUDIO is found granted or is granted
 * under request code 132. Stopping a recording sets hasGreeting, which switches playback to the
 * local file and reveals Save, and Save uploads the file as Base64 under greetingId.
 */
package com.peldevel.rubyreceptionists.sections.more

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.DefaultSectionHeader
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.network.VoicemailDownloadTask
import analytics.Analytics
import support.AudioRecorder
import app.api.ApiClient2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * The download task reports back through playVoiceMail, and every MediaPlayer created here reports
 * its prepare and completion events back to this same instance.
 */
class VoicemailInfoFragment : Fragment(),
    VoicemailDownloadTask.VoicemailPlayListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Recording time in milliseconds. startRecording resets it to 0 and each recordingTicker run
     * adds 100, so after 50 runs it is 5000 and the label reads 00:05.
     */
    private var elapsedMillis: Int = 0
    /**
     * Both tickers are posted and removed through this one instance, so removeCallbacks only
     * cancels runs that were posted here.
     */
    private val handler = Handler()

    /**
     * Set only in resetRecordingUi, and only when a temp recording file exists; playGreeting reads
     * it to pick local playback over a download.
     */
    private var hasGreeting: Boolean = false
    /**
     * Flipped by each tap on the play button and reset by onCompletion, so the tap after a
     * voicemail ends starts playback again.
     */
    private var isPlaying: Boolean = false
    private var recorder: AudioRecorder? = null
    private var isRecording = false
    private var greetingFile: File? = null
    /**
     * Holds the most recent player only; each play request builds a new one and replaces this
     * reference.
     */
    private var mediaPlayer: MediaPlayer? = null

    private var displayNameHeader: String? = null
    private var voicemailTitle: String? = null

    /**
     * Plays the local recording by path. prepareAsync returns at once and onPrepared starts
     * playback, while an IOException from setDataSource shows the error modal.
     */
    private fun startPlayback(filePath: String) {
        // Create media player
        val mp = MediaPlayer()
        mediaPlayer = mp
        try {
            // Set data source from the file path
            mp.setDataSource(filePath)
            mp.setOnCompletionListener(this@VoicemailInfoFragment)
            mp.setOnPreparedListener(this@VoicemailInfoFragment)
            mp.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            // show pop up
            val errorModal =
                RubyErrorModal.newInstance("Something went wrong and we were unable to play your voicemail. Please try again.")
            errorModal.show(fragmentManager!!, null)
        }
    }

    /**
     * Called with the downloaded voicemail file, which is passed to the player as a file
     * descriptor. If the file cannot be opened, the method returns with no playback and no
     * message.
     */
    override fun playVoiceMail(file: File) {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        val mp = MediaPlayer()
        mediaPlayer = mp
        if (fis == null) return
        try {
            mp.setDataSource(fis.fd)
            mp.setOnCompletionListener(this@VoicemailInfoFragment)
            mp.setOnPreparedListener(this@VoicemailInfoFragment)
            mp.prepareAsync()
            fis.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // show pop up
            val errorModal =
                RubyErrorModal.newInstance("Something went wrong and we were unable to play your voicemail. Please try again.")
            errorModal.show(fragmentManager!!, null)
        }

    }

    // Moves the scrubber and time label along while a voicemail plays
    private val playbackTicker = object : Runnable {
        override fun run() {
            // The loop ends by itself once the player is paused or finished, because it reposts
            // only while playing. Minutes are taken modulo the hour, so 3,700,000 ms gives 61 - 60
            // = 1 minute and 3700 - 3660 = 40 seconds, shown as "01:40".
            if (mediaPlayer!!.isPlaying) {
                val currentPosition = mediaPlayer!!.currentPosition
                val duration = mediaPlayer!!.duration

                // The max is reset on every run from the player's duration, so the scrubber's
                // range always matches the current clip.
                requireView().findViewById<SeekBar>(R.id.scrubber).max = duration
                requireView().findViewById<SeekBar>(R.id.scrubber).progress = currentPosition
                requireView().findViewById<TextView>(R.id.timeLabel).text =
                    String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong()) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(
                                currentPosition.toLong()
                            )
                        ),
                        TimeUnit.MILLISECONDS.toSeconds(currentPosition.toLong()) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(
                                currentPosition.toLong()
                            )
                        )
                    )

                handler.postDelayed(this, 100)
            }
        }
    }

    // Counts the recording time on a 30 second scrubber
    private val recordingTicker = object : Runnable {
        override fun run() {
            // Unlike the playback ticker, this one reposts unconditionally. It stops only when
            // resetRecordingUi or onDestroyView removes it.
            elapsedMillis += 100

            requireView().findViewById<SeekBar>(R.id.scrubber).max = 30000
            requireView().findViewById<SeekBar>(R.id.scrubber).progress = elapsedMillis
            requireView().findViewById<TextView>(R.id.timeLabel).text =
                String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(elapsedMillis.toLong()) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            elapsedMillis.toLong()
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(elapsedMillis.toLong()) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            elapsedMillis.toLong()
                        )
                    )
                )

            handler.postDelayed(this, 100)
        }
    }

    /**
     * The player is released here while mediaPlayer still points at it. For that reason the seek
     * listener and pauseVoicemail catch IllegalStateException.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mp.seekTo(0)
        mp.release()
        isPlaying = false

        handler.removeCallbacks(playbackTicker)
        requireView().findViewById<SeekBar>(R.id.scrubber).progress = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the player, recorder and file fields, across
        // configuration changes.
        retainInstance = true

        // Requires the arguments set by newInstance. Creating the fragment any other way fails
        // here.
        with(arguments!!) {
            greetingId = getInt(ARG_GREETING_ID)
            displayNameHeader = getString(ARG_DISPLAY_NAME_HEADER)
            voicemailTitle = getString(ARG_VOICEMAIL_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as MainActivity).setScreenTitle("Voicemail")
        return inflater.inflate(R.layout.fragment_voicemail_info, container, false)
    }

    /**
     * Any pending ticker is removed before posting, so a second prepare never leaves two update
     * loops running.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()

        requireView().findViewById<SeekBar>(R.id.scrubber).max = mp.duration
        requireView().findViewById<SeekBar>(R.id.scrubber).progress = mp.currentPosition

        handler.removeCallbacks(playbackTicker)
        handler.postDelayed(playbackTicker, 100)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            132 -> {
                // An empty result array, as from a cancelled request, counts as a denial.
                val grantResult = grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (grantResult) {
                    startRecording()
                } else {
                    Toast.makeText(activity, "Microphone permission denied.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        Analytics.trackScreen("Voicemail")
    }

    /**
     * Recorder and player are stopped but their references are kept. A stop call on a player in
     * the wrong state is swallowed.
     */
    override fun onStop() {
        super.onStop()

        if (recorder != null) {
            recorder!!.stop()
            isRecording = false
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.stop()
            } catch (e: IllegalStateException) {
                // ignore
            }

        }
    }

    /**
     * Only the recording ticker is removed here. The playback ticker ends once onStop has stopped
     * the player, because it reposts only while playing.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(recordingTicker)
        super.onDestroyView()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<DefaultSectionHeader>(R.id.sectionHeader).setTitle(displayNameHeader ?: "")
        requireView().findViewById<TextView>(R.id.voicemailHeader).text = voicemailTitle
        requireView().findViewById<RubyButton>(R.id.saveButton).setButtonText("Save")
        // Save and Cancel stay hidden until a recording is stopped; resetRecordingUi then shows
        // them.
        requireView().findViewById<RubyButton>(R.id.saveButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.cancelButton).visibility = View.GONE

        requireView().findViewById<ImageButton>(R.id.playButton).setOnClickListener {
            // The flag flips before acting. If playGreeting throws IOException, the error is only
            // logged and the flag stays true, so the next tap pauses.
            isPlaying = !isPlaying
            if (isPlaying) {
                try {
                    requireView().findViewById<ImageButton>(R.id.playButton).setImageDrawable(
                        AppCompatResources.getDrawable(
                            context!!,
                            R.drawable.ic_pause_button
                        )
                    )
                    playGreeting()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {
                pauseVoicemail()
            }
        }

        requireView().findViewById<SeekBar>(R.id.scrubber).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek the player. The tickers set progress in code with
                // fromUser false, so their updates cause no seek.
                if (mediaPlayer != null && fromUser) {
                    try {
                        mediaPlayer!!.seekTo(progress)
                    } catch (e: IllegalStateException) {
                        // player was released in onCompletion or is not prepared yet
                    }
                }
            }
        })

        // While idle, a tap goes through the permission check before recording. While recording, a
        // tap stops the recording through resetRecordingUi.
        requireView().findViewById<ImageButton>(R.id.recordButton).setOnClickListener { v ->
            if (!isRecording) {
                requestRecordPermission()
            } else {
                requireView().findViewById<TextView>(R.id.recordText).text = "Tap to record"
                requireView().findViewById<ImageButton>(R.id.recordButton).setImageDrawable(
                    AppCompatResources.getDrawable(
                        context!!,
                        R.drawable.voicemail_greeting_record_selector
                    )
                )
                resetRecordingUi()
            }

            v.invalidate()
        }

        requireView().findViewById<RubyButton>(R.id.saveButton).setOnClickListener {
            // Any recording still running is stopped and released first, so the file is complete
            // before saveGreeting reads it.
            resetRecordingUi()
            saveGreeting()
        }

        requireView().findViewById<Button>(R.id.cancelButton).setOnClickListener {
            closeFragment()
        }
    }

    /**
     * Pauses and rewinds to the start. With isPlaying already false the ticker stops reposting,
     * and a released or unprepared player just resets the label.
     */
    private fun pauseVoicemail() {
        if (mediaPlayer != null) {
            try {
                requireView().findViewById<ImageButton>(R.id.playButton).setImageDrawable(
                    AppCompatResources.getDrawable(
                        context!!,
                        R.drawable.ic_play_button
                    )
                )
                mediaPlayer!!.pause()
                mediaPlayer!!.seekTo(0)
            } catch (e: IllegalStateException) {
                requireView().findViewById<TextView>(R.id.timeLabel).text = "00:00"
            }
        }
    }

    fun closeFragment() {
        fragmentManager!!.popBackStack()
    }

    @TargetApi(23)
    private fun isRecordPermissionGranted(perm: String): Boolean {
        // Permission check against the hosting activity, which must still be attached.
        return ContextCompat.checkSelfPermission(activity!!, perm) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("StaticFieldLeak")
    private fun requestRecordPermission() {
        // The check runs in the background, and onPostExecute acts on the result on the main
        // thread.
        object : AsyncTask<Void, Void, Boolean>() {

            override fun doInBackground(vararg params: Void?): Boolean {
                return isRecordPermissionGranted(Manifest.permission.RECORD_AUDIO)
            }

            override fun onPostExecute(granted: Boolean?) {
                if (granted!!) {
                    startRecording()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Requesting through the fragment routes the answer to this fragment's
                    // onRequestPermissionsResult, which matches code 132.
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 132)
                }
            }
        }.execute()
    }

    /**
     * Takes the controls out of recording mode and tears down the recorder and its ticker. It also
     * runs from Save, so it must tolerate a null recorder, which the safe calls handle.
     */
    private fun resetRecordingUi() {
        requireView().findViewById<ImageButton>(R.id.playButton).setImageDrawable(
            AppCompatResources.getDrawable(
                context!!,
                R.drawable.ic_play_button
            )
        )
        requireView().findViewById<RubyButton>(R.id.saveButton).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.cancelButton).visibility = View.VISIBLE
        requireView().findViewById<SeekBar>(R.id.scrubber).setThumb(
            AppCompatResources.getDrawable(
                context!!,
                R.drawable.ic_scrubber
            )
        )

        isRecording = false
        // greetingFile is non-null only after createTempFile succeeded in startRecording.
        if (greetingFile != null) {
            hasGreeting = true
        }

        recorder?.stop()
        recorder?.release()
        recorder = null
        handler.removeCallbacks(recordingTicker)

        requireView().findViewById<SeekBar>(R.id.scrubber).progress = 0
    }

    /**
     * Every recording goes to a new temp file. The file reference is cleared first, so a failed
     * createTempFile leaves no earlier file in use.
     */
    fun startRecording() {
        requireView().findViewById<TextView>(R.id.recordText).text = "Stop recording"
        requireView().findViewById<ImageButton>(R.id.recordButton).setImageDrawable(
            AppCompatResources.getDrawable(
                context!!,
                R.drawable.voicemail_greeting_stop_selector
            )
        )

        requireView().findViewById<ImageButton>(R.id.playButton).setImageDrawable(
            AppCompatResources.getDrawable(
                context!!,
                R.drawable.ic_play_disabled
            )
        )
        requireView().findViewById<SeekBar>(R.id.scrubber).setThumb(null)
        requireView().findViewById<RubyButton>(R.id.saveButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.cancelButton).visibility = View.GONE

        greetingFile = null

        try {
            greetingFile = File.createTempFile("ruby-mygreeting", ".wav")
        } catch (ioex: IOException) {
            ioex.printStackTrace()
        }

        if (greetingFile != null) {
            Log.d(TAG, "My greeting file : " + greetingFile!!.path)

            elapsedMillis = 0

            isRecording = true
            // Captures from the microphone at 8000 Hz, mono, 16-bit PCM into the temp file's path.
            recorder = AudioRecorder(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)
            recorder!!.setOutputFile(greetingFile!!.path)
            recorder!!.prepare()
            recorder!!.start()

            // Clears any pending run before posting, so only one counting loop runs.
            handler.removeCallbacks(recordingTicker)
            handler.postDelayed(recordingTicker, 100)
        }
    }

    @Throws(IOException::class)
    fun playGreeting() {
        // A stopped recording takes priority over the server copy. The download path ends in
        // playVoiceMail once VoicemailDownloadTask has the file.
        if (hasGreeting) {
            Log.d(TAG, "play my greeting : " + greetingFile!!.path)
            startPlayback(greetingFile!!.path)
        } else {
            val params = ApiClient2.getInstance()!!.buildGreetingParams(greetingId!!)
            VoicemailDownloadTask(this).execute(*params)
        }
    }

    /**
     * Reads the whole temp file into memory, encodes it, and uploads it for greetingId while the
     * progress indicator shows.
     */
    fun saveGreeting() {
        RubyApplication.showProgress(activity)

        var base64EncodedGreeting: String? = null
        try {
            greetingFile?.let {
                if (it.exists()) {
                    // NO_WRAP yields one unbroken Base64 string with no line breaks.
                    base64EncodedGreeting = Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)
                }
            }
        } catch (e: IOException) {
            // leave the greeting unset
        }


        Log.d("GreetingID", greetingId.toString())
        ApiClient2.getInstance()!!.uploadGreeting(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>, retrofit: Retrofit) {
                Log.e(TAG, "response : " + response.body()?.toString())
                // Only a successful response leaves the screen. An unsuccessful response or a
                // failure just hides the progress indicator.
                if (response.isSuccess) {
                    // Waits 6000 ms before confirming and leaving, and keeps the progress
                    // indicator up for that time.
                    Handler().postDelayed({
                        Toast.makeText(activity, "Greeting updated", Toast.LENGTH_SHORT).show()
                        RubyApplication.hideProgress(activity)
                        fragmentManager?.popBackStack()
                    }, 6000.toLong())
                } else {
                    RubyApplication.hideProgress(activity)
                }
            }

            override fun onFailure(t: Throwable) {
                RubyApplication.hideProgress(activity)
            }
        }, greetingId!!, base64EncodedGreeting!!)
    }

    companion object {

        private val TAG = VoicemailInfoFragment::class.java!!.simpleName

        private val ARG_GREETING_ID = "VmBoxGreetingID"
        private val ARG_DISPLAY_NAME_HEADER = "DISPLAY NAME HEADER"
        private val ARG_VOICEMAIL_TITLE = "VOICEMAIL TITLE"

        /**
         * Held on the companion, so all instances share one value. The last newInstance or
         * onCreate call decides which greeting is played and uploaded.
         */
        private var greetingId: Int? = null

        /**
         * Builds the fragment with the arguments onCreate reads, and also sets the shared
         * greetingId at once.
         */
        fun newInstance(
            greetingId: Int,
            displayName: String,
            voicemailTitle: String
        ): VoicemailInfoFragment {
            val fragment = VoicemailInfoFragment()
            this.greetingId = greetingId

            val bundle = Bundle().apply {
                putInt(ARG_GREETING_ID, greetingId)
                putString(ARG_DISPLAY_NAME_HEADER, displayName)
                putString(ARG_VOICEMAIL_TITLE, voicemailTitle)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
