package com.peltarix.TrakAx;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Wrapper class around the MediaMuxer to use for muxing
 * input packets to the output file.
 */
public class Muxer
{
    /**
     * Every log line in this class goes out under this shared app tag, with the class tag as a
     * prefix to the message.
     */
    private static final String APPTAG = "[J]TrakAx";

    /*
     * Logging
     */
    private static final boolean LOG = false;           //internal logging flag
    private String tag = "[Muxer]";

    /*
     * MediaMuxer object
     */
    private MediaMuxer muxer = null;
    /**
     * Set only by start() calls made here and cleared only by StopMuxer, so it tracks whether
     * stop() is still owed on the muxer.
     */
    private boolean muxerStarted = false;
    /**
     * When false only the audio track gates starting and stopping, and video is never waited for.
     */
    private boolean multiTrack = false;
    private String outputPath = null;
    private Object lock=new Object();

    // Muxing audio & video indexes
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;

    /**
     * Starts the muxer if all streams have been added
     */
    private void startIfReady()
    {
        boolean bReady;

        synchronized (lock)
        {
            //Start the muxer if all tracks have been added and it is not running yet
            if(!muxerStarted)
            {
                // Single-track mode starts as soon as audio is added, even if a video track was
                // added or is still pending.
                if(!multiTrack)
                {
                    bReady = (audioTrackIndex != -1);
                }
                else
                {
                    bReady = ((audioTrackIndex != -1) && (videoTrackIndex != -1));
                }

                if(bReady)
                {
                    // MediaMuxer rejects addTrack after start, so every track must be added before
                    // this runs.
                    muxer.start();
                    muxerStarted = true;
                }
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * Stops the muxing when there are no more active streams
     */
    private void stopIfNoTracks()
    {
        boolean bStop;

        synchronized (lock)
        {
            if(muxerStarted)
            {
                if(!multiTrack)
                {
                    // In single-track mode only the audio index is checked, so a video track still
                    // held does not keep the muxer running.
                    bStop = (audioTrackIndex == -1);
                }
                else
                {
                    bStop = ((videoTrackIndex == -1) && (audioTrackIndex == -1));
                }

                if(bStop)
                {
                    //Stop muxing output
                    StopMuxer();
                }
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * Add the audio track to the muxer to be muxed in.
     *
     * @param mfTrackFormat the audio track to be muxed in
     *
     * @return audio track index, -1 == failure.
     */
    public int AddAudioTrack(MediaFormat mfTrackFormat)
    {
        int iAudioTrackIndex = -1;

        synchronized (lock)
        {
            // A second audio track is refused while one is held; StopTrack or DeInitMuxer clears
            // the slot.
            if(audioTrackIndex != -1)
            {
                Log.e(APPTAG, tag + " [FAIL] [AddAudioTrack] m_iAudioTrackIdx[" + audioTrackIndex + "] != -1!");
            }
            else
            {
                // AddTrack returns -1 both for a null format and for a missing muxer.
                audioTrackIndex = AddTrack(mfTrackFormat);
                if(audioTrackIndex == -1)
                {
                    Log.e(APPTAG, tag + " [FAIL] [AddAudioTrack] m_iAudioTrackIdx[" + audioTrackIndex + "] == -1!");
                }
                else
                {
                    iAudioTrackIndex = audioTrackIndex;

                    // Called while lock is held; the lock is reentrant, so the nested synchronized
                    // block does not deadlock.
                    startIfReady();
                }
            }
        }

        return iAudioTrackIndex;
    }

    //----------------------------------------------------------------------
    /**
     * Add a new media track to the muxer.
     *
     * @param mfTrackFormat the media format of the track to add
     * @return track index, -1 == failure
     */
    public int AddTrack(MediaFormat mfTrackFormat)
    {
        int iTrackIndexRet = -1;

        // The null check runs outside the lock, so it never waits on another thread.
        if(mfTrackFormat == null)
        {
            Log.e(APPTAG, tag + " [FAIL] [AddTrack] !mfTrackFormat");
        }
        else
        {
            synchronized (lock)
            {
                if(muxer == null)
                {
                    Log.e(APPTAG, tag + " [FAIL] [AddTrack] !m_mediaMuxer");
                }
                else
                {
                    // If the muxer has already started, MediaMuxer throws here rather than
                    // returning a negative value.
                    iTrackIndexRet = muxer.addTrack(mfTrackFormat);
                    // Only -1 counts as failure in the audio and video paths, so another negative
                    // value would be stored as a valid index.
                    if(iTrackIndexRet < 0 )
                    {
                        Log.e(APPTAG, tag + " [FAIL] [AddTrack] iTrackIndexRet[" + iTrackIndexRet + "] < 0!");
                    }
                }
            }
        }

        return iTrackIndexRet;
    }

    //----------------------------------------------------------------------
    /**
     * Add a new video track to the muxer.
     *
     * @param mfTrackFormat the media format of the track to add
     * @return track index, -1 == failure
     */
    public int AddVideoTrack(MediaFormat mfTrackFormat)
    {
        int iVideoTrackIndex = -1;

        synchronized (lock)
        {
            if(videoTrackIndex != -1)
            {
                Log.e(APPTAG, tag + " [FAIL] [AddVideoTrack] m_iVideoTrackIdx[" + videoTrackIndex + "] != -1!");
            }
            else
            {
                videoTrackIndex = AddTrack(mfTrackFormat);
                if(videoTrackIndex == -1)
                {
                    Log.e(APPTAG, tag + " [FAIL] [AddVideoTrack] m_iVideoTrackIdx[" + videoTrackIndex + "] == -1!");
                }
                else
                {
                    iVideoTrackIndex = videoTrackIndex;

                    startIfReady();
                }
            }
        }

        return iVideoTrackIndex;
    }

    //----------------------------------------------------------------------
    /**
     * DeInitialize and clean up.
     */
    public void DeInitMuxer()
    {
        // StopMuxer logs a failure when the muxer was never started; that is expected on the first
        // InitMuxer.
        synchronized (lock)
        {
            //Ensure muxer is stopped
            StopMuxer();

            // A muxer that never started is still open; it is released here.
            if(muxer != null)
            {
                muxer.release();
                muxer = null;
            }

            // Clear out/reset Muxer object
            outputPath = null;
            multiTrack = false;
            videoTrackIndex = -1;
            audioTrackIndex = -1;
        }
    }

    //----------------------------------------------------------------------
    /**
     * Check is muxer started.
     *
     * @return true if muxer started, false if not.
     */
    public boolean GetMuxerStarted()
    {
        synchronized (lock)
        {
            return muxerStarted;
        }
    }

    //----------------------------------------------------------------------
    /**
     * Initialize the muxer.
     *<p>
     * @param   strFullOutputPath - Full path to muxer result file.
     * @param   bMultiTrack - true = audio and video.
     */
    public boolean InitMuxer(String strFullOutputPath, boolean bMultiTrack)
    {
        // Only returned as true once the muxer exists and the output path and mode are stored.
        boolean bRet = false;

        synchronized (lock)
        {
            //DeInitialize muxer
            DeInitMuxer();

            if(strFullOutputPath == null)
            {
                Log.e(APPTAG, tag + " [FAIL] [InitMuxer] !strFullOutputPath");
            }
            else
            {
                try
                {
                    //Create muxer with output path given
                    muxer = new MediaMuxer(strFullOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                }
                catch (IOException ioe)
                {
                    Log.e(APPTAG, tag + " [FAIL] -[InitMuxer] new MediaMuxer() threw IOException!");
                    ioe.printStackTrace();
                    return false;
                }

                if(muxer == null)
                {
                    Log.e(APPTAG, tag + " [FAIL] [InitMuxer] !m_mediaMuxer (" + strFullOutputPath + ")");
                }
                else
                {
                    outputPath = strFullOutputPath; //Store output path
                    multiTrack = bMultiTrack;
                    bRet = true;
                }
            }
        }

        return bRet;
    }

    //----------------------------------------------------------------------
    /**
     * Start the muxing.
     */
    public boolean StartMuxer()
    {
        boolean bRet = false;

        // Starting by hand skips the track checks in startIfReady; any track not yet added can no
        // longer be added.
        synchronized (lock)
        {
            if(muxer == null)
            {
                Log.e(APPTAG, tag + " [FAIL] [StartMuxer] !m_mediaMuxer");
            }
            else if(muxerStarted)
            {
                Log.e(APPTAG, tag + " [FAIL] [StartMuxer] m_bMuxerStarted = true!");
            }
            else
            {
                muxer.start();
                muxerStarted = true;
                bRet = true;
            }
        }

        return bRet;
    }

    //----------------------------------------------------------------------
    /**
     * Stop the muxing.
     */
    public boolean StopMuxer()
    {
        boolean bRet = false;

        synchronized (lock)
        {
            // When the muxer was never started, nothing is stopped or released and the muxer
            // reference is kept.
            if(!muxerStarted)
            {
                Log.e(APPTAG, tag + " [FAIL] [StopMuxer] m_bMuxerStarted == false!");
            }
            else if(muxer != null)
            {
                if(muxerStarted)
                {
                    try
                    {
                        // stop() can throw if no samples were written; the file is then broken,
                        // false is returned, and the muxer is still released.
                        muxer.stop();
                        bRet = true;
                    }
                    catch (Exception e)
                    {
                        Log.e(APPTAG, tag + " [FAIL] [StopMuxer] m_mediaMuxer.stop() threw Exception!");
                        e.printStackTrace();
                    }
                    muxer.release();
                    muxerStarted = false;
                }
                muxer = null;
            }
        }

        return bRet;
    }

    //----------------------------------------------------------------------
    /**
     * Stop the specified track from muxing
     * @param iTrackIdx The track index to stop muxing for
     */
    public boolean StopTrack(int iTrackIdx)
    {
        boolean bRet = true;

        // These reads and writes happen outside the lock; only stopIfNoTracks below takes it. If
        // both indexes are -1, an argument of -1 clears the video slot.
        if(iTrackIdx == videoTrackIndex)
        {
            videoTrackIndex = -1;
        }
        else if(iTrackIdx == audioTrackIndex)
        {
            audioTrackIndex = -1;
        }
        else
        {
            Log.e(APPTAG, tag + " [FAIL] [StopTrack] iTrackIdx[" + iTrackIdx + "]: " + "Unknown!");
            bRet = false;
        }

        //If there are no tracks to use when muxing then we will stop the process
        stopIfNoTracks();

        return bRet;
    }

    //----------------------------------------------------------------------
    /**
     * Write a packet to the muxer
     *<p>
     * synchronized with StartMuxer and StopMuxer.
     */
    public synchronized boolean WriteEncodedData(ByteBuffer bytBuffEncodedData, int iTrackIndex, MediaCodec.BufferInfo mcBuffInfo)
    {
        boolean bRet = false;

        if(bytBuffEncodedData == null)
        {
            Log.e(APPTAG, tag + " [FAIL] [WriteEncodedData] !bytBuffEncodedData");
        }
        else if(iTrackIndex < 0)
        {
            Log.e(APPTAG, tag + " [FAIL] [WriteEncodedData] iTrackIndex[" + iTrackIndex + "] < 0!");
        }
        else if(mcBuffInfo == null)
        {
            Log.e(APPTAG, tag + " [FAIL] [WriteEncodedData] !mcBuffInfo");
        }
        else
        {
            synchronized (lock)
            {
                if(muxer == null)
                {
                    Log.e(APPTAG, tag + " [FAIL] [WriteEncodedData] !m_mediaMuxer");
                }
                else
                {
                    if(!muxerStarted)
                    {
                        Log.e(APPTAG, tag + " [FAIL] [WriteEncodedData] m_bMuxerStarted == false!");
                    }
                    else
                    {
                        // The index is not checked against the tracks held here; it goes straight
                        // to MediaMuxer.
                        muxer.writeSampleData(iTrackIndex, bytBuffEncodedData, mcBuffInfo);

                        bRet = true;
                    }
                }
            }
        }

        return bRet;
    }
}
