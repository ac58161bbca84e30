package com.peltarix.TrakAx;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.Semaphore;

/**
 
 This is a wrapper class to encapsulate Android AudioTrack and serialize method calls.

 This interface maintains a single m_semAccess object and class level methods acquire 
 m_semAccess only to ensure only one thread can run within the class at any time.

 */
public class AudioInterface 
    {
    private static final boolean bAudioInterfaceMutexes = true;

    private static final String CLASSNAME = "[AudioInterface]";

    /**
     * Sample rate of the current track; zero whenever no track has been created successfully. The
     * millisecond conversions below divide or multiply by it.
     */
    private static int m_iSampleRateHz       = 0;
    private static int m_iChannelConfig      = 0;
    private static int m_iEncodingFormat     = 0;
    private static int m_iBufferSizeBytes    = 0;
    
    private static AudioTrack m_AudioPlayer = null;

    private static Semaphore m_semAccess = null;

    public native static void NativeOnPeriodicNotification();

    public native static void NativeOnMarkerReached();

    /**
     * Clears the cached configuration, releases any existing AudioTrack and creates the
     * single access lock. Must be called before any other method of this class.
     */
    public static void constructAudioInterface()
        {
        //----------------------------------------
        // Clear Configuration Parameters
        //----------------------------------------
        m_iSampleRateHz       = 0;
        m_iChannelConfig      = 0;
        m_iEncodingFormat     = 0;
        m_iBufferSizeBytes    = 0;

        //----------------------------------------
        // Release any existing AudioTrack
        //----------------------------------------
        if (m_AudioPlayer != null)
            {
            // Released directly, without the pause, flush and stop used in destroyAudioInterface,
            // and without taking the lock, which may not exist yet.
            m_AudioPlayer.release();
            }
        m_AudioPlayer = null;
        
        //----------------------------------------
        // Create single access lock
        //---------------------------------------- 
        m_semAccess = new Semaphore(1);
        }
    
    /**
     * @return true         AudioInterface has been configured and AudioPlayer created
     *         false        AudioInterface failed to be configured as requested.
     */
    public static boolean createAudioInterface(int iSampleRateHz, int iChannelConfig, int iEncodingFormat, int iBufferSizeBytes)
        {
        //----------------------------------------
        // Cleanup previous configuration
        //---------------------------------------- 
        destroyAudioInterface();

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            // An interrupt while waiting returns before the finally block, so the cached
            // configuration is left as zeros from the destroy call and no permit is released.
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] createAudioInterface:"+e.getMessage());
            return false;
            }
        
       boolean bResult = false;
       
       try
            {
            //----------------------------------------
            // Handle bad requests
            //----------------------------------------
            final int iMinBuffSizeBytes = AudioInterface.getMinBufferSize(iSampleRateHz, iChannelConfig, iEncodingFormat);
            // getMinBufferSize folds every rejection, both its own range checks and the AudioTrack
            // error codes, into zero, so zero is the only failure value to test for here.
            if (iMinBuffSizeBytes == 0)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] createAudioInterface: Requested configuration is invalid!");
                return false;
                }
           
            if (iBufferSizeBytes < iMinBuffSizeBytes)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] createAudioInterface: iBufferSize("+iBufferSizeBytes+") < iMinBuffSizeBytes("+iMinBuffSizeBytes+")");
                return false;
                }

            //----------------------------------------
            // Attempt to create instance
            // If successful update class level variables
            // @param MODE_STREAM          Data is written as a sequence of data chunks via the write() method.
            //----------------------------------------
            try
                {
                // The AudioTrack gets twice the caller's buffer size, so at least twice the
                // platform minimum checked above; the cached m_iBufferSizeBytes keeps the caller's
                // value, not the doubled one.
                m_AudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
                                               iSampleRateHz,
                                               iChannelConfig,
                                               iEncodingFormat,
                                               2*iBufferSizeBytes,
                                               AudioTrack.MODE_STREAM);
                }
            catch(IllegalArgumentException e)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] createAudioInterface: new AudioTrack threw"+ e.getMessage() );
                return false;
                }
            
            //----------------------------------------
            // If one was created then set event listener
            //----------------------------------------
            if (!(m_AudioPlayer != null))
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] createAudioInterface : new AudioTrack = !m_AudioPlayer");
                return false;
                }
            
            // Marker and periodic position callbacks from this track go to AudioPlaybackListener;
            // they fire only after a marker or period has been set through the methods below.
            m_AudioPlayer.setPlaybackPositionUpdateListener(new AudioPlaybackListener());
            
            bResult = true;
            }
        finally
            {
            //----------------------------------------
            // Cache config settings
            //----------------------------------------
            if (bResult)
                {
                m_iSampleRateHz       = iSampleRateHz;
                m_iChannelConfig      = iChannelConfig;
                m_iEncodingFormat     = iEncodingFormat;
                m_iBufferSizeBytes    = iBufferSizeBytes;
                }
            
            //----------------------------------------
            // Clear if failed
            //----------------------------------------
            else
                {
                m_iSampleRateHz       = 0;
                m_iChannelConfig      = 0;
                m_iEncodingFormat     = 0;
                m_iBufferSizeBytes    = 0;
                }
            
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
        
        return bResult;
        }

    /**
     * Stops and releases the AudioTrack
     */
    public static void destroyAudioInterface()
        {
        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] -destroyAudioInterface() "+e.getMessage());
            return;
            }
         
        if (m_AudioPlayer != null)
            {
            AudioTrack  oldPlayer = m_AudioPlayer;
                        // The field is cleared before the teardown calls, so if pause, flush or
                        // stop throws, no other method can reach a half-released track.
                        m_AudioPlayer = null;
            try
                {
                oldPlayer.pause();
                oldPlayer.flush();
                // Pause then flush drops queued data that has not played yet; stop alone would let
                // it drain first.
                oldPlayer.stop();                
                }
            catch(IllegalStateException e)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] destroyAudioInterface:"+e.getMessage() );
                }
            finally
                {
                // Release runs even when the state calls throw, so the native resources of the
                // track are always freed.
                oldPlayer.release();
                }
            
            System.gc();
            }

        //----------------------------------------
        // Release single access lock
        //----------------------------------------
        m_semAccess.release();
        }
    
    /**
     * Discards audio data queued in the AudioTrack that has not been played yet
     */
    public static void flushAudioInterface()
        {
        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] flushAudioInterface:"+e.getMessage());
            return;
            }
        
        if (!(m_AudioPlayer != null))
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] flushAudioInterface: !m_AudioPlayer" );
            m_semAccess.release();
            return;
            }
         
        // Flush acts only on a track that is stopped or paused; during playback it has no effect.
        m_AudioPlayer.flush();

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        }
    
    /**
     * Method to perform bounds checking on input and return the minimum buffer size required.
     * 
     * @return minimum native data buffer size in bytes      OK
     *         zero                                          [FAIL]
     */
    public static int getMinBufferSize(int iSampleRateHz, int iChannelConfig, int iEncodingFormat)
        {
        // Zero is the single failure value for every check below, which createAudioInterface
        // relies on.
        int iResult = 0;
        
        //----------------------------------------
        // Validate iSampleRateHz
        //----------------------------------------
        if (iSampleRateHz <= 0)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getMinBufferSize: Invalid iSampleRateHz("+iSampleRateHz+")" );
            return iResult;
            }
        
        //----------------------------------------
        // Validate iChannelConfig
        //----------------------------------------
        if ((iChannelConfig != AudioFormat.CHANNEL_OUT_MONO) && 
            (iChannelConfig != AudioFormat.CHANNEL_OUT_STEREO))
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getMinBufferSize: Invalid iChannelConfig("+iChannelConfig+")" );
            return iResult;
            }
        
        //----------------------------------------
        // Validate iEncodingFormat
        //----------------------------------------
        if ((iEncodingFormat != AudioFormat.ENCODING_PCM_8BIT) && 
            (iEncodingFormat != AudioFormat.ENCODING_PCM_16BIT))
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getMinBufferSize: Invalid iEncodingFormat("+iEncodingFormat+")" );
            return iResult;
            }
        
        //----------------------------------------
        // get the minimum buffer size
        //----------------------------------------
        iResult = AudioTrack.getMinBufferSize(iSampleRateHz, iChannelConfig, iEncodingFormat);
        
        //---------------------------------------------------------------------
        // Check for errors:
        // BAD Parameters create error invalid
        //---------------------------------------------------------------------

        if (iResult == AudioTrack.ERROR_BAD_VALUE)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getMinBufferSize returned ERROR_BAD_VALUE" );
            iResult = 0;
            }

        //---------------------------------------------------------------------
        // Other error in AudioTrack
        //---------------------------------------------------------------------
        else if (iResult == AudioTrack.ERROR)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getMinBufferSize returned ERROR" );
            iResult = 0;
            }

        return iResult;
        }

    /**
     * Get a value of PLAYSTATE_STOPPED, PLAYSTATE_PAUSED or PLAYSTATE_PLAYING
     */
    public static int getPlayState()
        {
        // STOPPED is returned on interrupt or with no track, so callers cannot tell those cases
        // from a real stopped state.
        int iResult = AudioTrack.PLAYSTATE_STOPPED;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlayState:"+e.getMessage() );
            return iResult;
            }
        
        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlayState !m_AudioPlayer" );
            m_semAccess.release();
            return iResult;
            }
        
         iResult = m_AudioPlayer.getPlayState();
        
        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();

        return iResult;
        }
    
    /**
     * Returns the playback position in frames
     */
    public static int getPlaybackPositionFrames()
        {
        // Zero is returned on interrupt or with no track, the same as a track at its start
        // position.
        int iPosition = 0;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlaybackPositionFrames:"+e.getMessage() );
            return iPosition;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlaybackPositionFrames: !m_AudioPlayer" );

            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
        else
            {
            iPosition = m_AudioPlayer.getPlaybackHeadPosition();
            
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
        
        return iPosition;
        }

    /**
     * Returns the playback position in milliseconds
     */
    public static int getPlaybackPositionMs()
        {
        int iPosition = 0;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlaybackPositionMs:"+e.getMessage() );
            return iPosition;
            }
     
        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getPlaybackPositionMs: !m_AudioPlayer" );
            m_semAccess.release();
            }
        else
            {
            int HeadFrames  = m_AudioPlayer.getPlaybackHeadPosition();
            // With no successful create the rate is zero; that case is already returned above.
            // Example: 66150 frames at 44100 Hz is 1.5 s, giving 1500 ms.
            float FramesToSeconds = HeadFrames / (float)m_iSampleRateHz;
            // Adding 0.5 before the cast rounds to the nearest millisecond instead of truncating.
            iPosition =  (int)(1000*FramesToSeconds + 0.5f);
            
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
        
        return iPosition;
        }

    /**
     * Pauses playback.
     *       
     * @return      true if the AudioPlayer was paused
     *              false otherwise
     */
    public static boolean pauseAudio()
        {
        // Starts true so that only a thrown IllegalStateException turns it false once a track
        // exists.
        boolean bResult = true;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] pauseAudio:"+e.getMessage() );
            return false;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] pauseAudio: !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return false;
            }      
         
        //----------------------------------------
        // Attempt to pause, catch state errors
        //----------------------------------------
        try 
            { 
            m_AudioPlayer.pause();
            } 
        catch(IllegalStateException e) 
            {   
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] pauseAudio:" + e.getMessage() );
            bResult = false;
            } 
        
        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();

        return bResult;
        }
    
    /**
     * Method to be called to start playback of audio. If not configured will fail.
     * 
     * @return      true if playback was started
     *              false otherwise
     */
    public static boolean playAudio()
        {
        //----------------------------------------
        // Set Result to failed by default
        //----------------------------------------
        boolean bResult = false;
        
        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] playAudio:"+e.getMessage() );
            return bResult;
            }

        //----------------------------------------
        // Gate Legal entry
        //---------------------------------------- 
        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] playAudio: !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
        else
            {
            // A track that failed native setup can still exist as an object; play on it would
            // throw, so it is rejected here and no play is attempted.
            if (m_AudioPlayer.getState() != AudioTrack.STATE_INITIALIZED)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] playAudio: m_AudioPlayer != STATE_INITIALIZED" );
                //----------------------------------------
                // Release single access lock
                //---------------------------------------- 
                m_semAccess.release();
                return false;
                }
            
            ///------------------------------------------------------------------
            // Attempt to play, catch state errors
            //-------------------------------------------------------------------
              
            bResult = true;
             
            try 
                { 
                m_AudioPlayer.play(); 
                } 
            catch(IllegalStateException e) 
                {   
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] playAudio: play generated" + e.getMessage() );
                bResult = false;
                } 
            
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
                 
        return bResult;
        }

    /**
     * Pauses, flushes and stops the AudioTrack
     */
    public static void resetAudioInterface()
        {
        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] resetAudioInterface:"+e.getMessage() );
            return;
            }

        if (m_AudioPlayer != null)
            {
            try 
                { 
                // Same teardown order as destroyAudioInterface, but the track is kept and can be
                // played again.
                m_AudioPlayer.pause();
                m_AudioPlayer.flush();
                m_AudioPlayer.stop();                
                } 
            catch(IllegalStateException e) 
                {   
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] resetAudioInterface:"+e.getMessage() );
                } 
            }

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        }

    /**
     * Method to reconfigure the NotificationMarker based on frames requested
     * 
     * Callback will triggered when this position is reached
     * Only set one notification marker position at a time!
     * 
     * @return      true if the notification marker was set
     *              false otherwise
     */
    public static boolean setNotificationMarkerPosition(int iPositionFrames)
        {
        boolean bResult = true;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setNotificationMarkerPosition:"+e.getMessage() );
            return false;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setNotificationMarkerPosition !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return false;
            }      
        
        //----------------------------------------
        // Set the NotificationMarker position & Get the status
        //----------------------------------------
        int iStatus = m_AudioPlayer.setNotificationMarkerPosition(iPositionFrames);
        
        // AudioTrack returns SUCCESS, which is zero, or a negative error code; any other non-zero
        // value is logged with its number.
        if (iStatus != AudioTrack.SUCCESS)
            {
            String desc = iStatus == AudioTrack.ERROR_BAD_VALUE ? "ERROR_BAD_VALUE" : 
                          iStatus == AudioTrack.ERROR_INVALID_OPERATION ? "ERROR_INVALID_OPERATION" : ""+iStatus;
            // The log text names setPositionNotificationPeriod even though this call sets the
            // marker position.
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriod("+iPositionFrames+") returned "+desc );
            bResult  = false;
            }
        
        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        
        return bResult;
        }

    /**
     * Method to reconfigure the NotificationPeriod based on Frames requested
     * 
     * Callback will triggered when this position is reached
     * @param iPositionFrames Number of WAV data frames between periodic notifications
     */
    public static boolean setPositionNotificationPeriodFrames(int iPositionFrames)
        {
        boolean bResult = true;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodFrames:"+e.getMessage() );
            return false;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodFrames !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return false;
            }      
        
        //----------------------------------------
        // Set the position period notification
        //----------------------------------------
        int iStatus = m_AudioPlayer.setPositionNotificationPeriod(iPositionFrames);
        
        if (iStatus != AudioTrack.SUCCESS)
            {
            String desc = iStatus == AudioTrack.ERROR_BAD_VALUE ? "ERROR_BAD_VALUE" : 
                          iStatus == AudioTrack.ERROR_INVALID_OPERATION ? "ERROR_INVALID_OPERATION" : ""+iStatus;
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodFrames("+iPositionFrames+") returned "+desc );
            bResult  = false;
            }

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        
        return bResult;
        }

    /**
     * Method to reconfigure the NotificationPeriod based on Time requested
     * @param Milliseconds Time interval in milliseconds between periodic notifications
     */
    public static boolean setPositionNotificationPeriodMs(int Milliseconds)
        {
        boolean bResult = true;
         
        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodMs:"+e.getMessage() );
            return false;
            }

        //----------------------------------------
        // Convert ms to frames of wav data, at the rate set under the lock
        //----------------------------------------
        int iPositionFrames = m_iSampleRateHz*Milliseconds/1000;

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodMs !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return false;
            }      
         
        //----------------------------------------
        // Set the position period notification
        //----------------------------------------
        final int iStatus = m_AudioPlayer.setPositionNotificationPeriod(iPositionFrames);
        
        if (iStatus != AudioTrack.SUCCESS)
            {
            String desc = iStatus == AudioTrack.ERROR_BAD_VALUE ? "ERROR_BAD_VALUE" : 
                          iStatus == AudioTrack.ERROR_INVALID_OPERATION ? "ERROR_INVALID_OPERATION" : ""+iStatus;
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] setPositionNotificationPeriodMs("+iPositionFrames+") returned "+desc );
            bResult  = false;
            }

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        
        return bResult;
        }

    /**
     * Method to be called to stop audio. If not configured will fail.
     * 
     * @param bImmediate    true stops directly, false pauses and flushes before stopping
     *       
     * @return      true if the AudioPlayer was stopped
     *              false otherwise
     */
    public static boolean stopAudio(boolean bImmediate)
        {
        boolean bResult = true;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] stopAudio:"+e.getMessage() );
            return false;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] stopAudio: !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return false;
            }      
         
        //----------------------------------------
        // Attempt to stop, catch state errors
        //----------------------------------------
        try 
            { 
            // Immediate stop still plays out data already written in stream mode; the other branch
            // drops it.
            if (bImmediate) 
                { 
                m_AudioPlayer.stop(); 
                } 
            else 
                { 
                // Discard queued data before stopping
                m_AudioPlayer.pause();
                m_AudioPlayer.flush();
                m_AudioPlayer.stop();
                } 
            } 
        
        //----------------------------------------
        // Catch invalid state
        //----------------------------------------
        catch(IllegalStateException e) 
            {   
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] stopAudio:" + e.getMessage() );
            bResult = false;
            } 

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        
        return bResult;
        }

    /**
     * Method to write bytes from audio data array into AudioTrack Raw WAVE audio buffer
     *  
     * This method writes the requested buffer to the audio sink to be played back.
     * 
     * @param     int   iOffsetBytes is the starting index into bytAudioData
     * 
     * @return     -1  if AudioInterface failed to be configured as requested.
     *              0  or positive length of audio added to output buffer
     */
    public static int writeByteData(byte[] bytAudioData, int iOffsetBytes, int iBytesToWrite)
        {
        //----------------------------------------
        // Default failed
        //----------------------------------------
        int iResult = -1;

        //----------------------------------------
        // Validate input
        //----------------------------------------
        if (bytAudioData == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData:!bytAudioData" );
            return -1;
            }
         
        //----------------------------------------
        // Acquire single access lock
        //----------------------------------------
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData:"+e.getMessage() );
            return -1;
            }
        
        //----------------------------------------
        // If we have an init audio track
        //----------------------------------------
        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData: !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return -1;
            }
         
        //----------------------------------------
        // Gate illegal calls
        //----------------------------------------
        else if (m_AudioPlayer.getState() != AudioTrack.STATE_INITIALIZED)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData: m_AudioPlayer != STATE_INITIALIZED" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return -1;
            }
        
        else
            {
            //----------------------------------------
            // @return -2 if the parameters don't resolve to valid data and indexes OK
            //----------------------------------------
            int iResultCode = m_AudioPlayer.write(bytAudioData, iOffsetBytes, iBytesToWrite);
          
            //----------------------------------------
            // return -3 if for some reason the write operation cannot be completed
            //----------------------------------------
            if (iResultCode == AudioTrack.ERROR_INVALID_OPERATION)
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData: returned ERROR_INVALID_OPERATION" );
                }
            
            //----------------------------------------
            // Invalid Arguments for write passed to AudioTrack code
            //----------------------------------------
            else if (iResultCode == AudioTrack.ERROR_BAD_VALUE )
                {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeByteData: returned ERROR_BAD_VALUE" );
                }
            else
                {
                // Only a non-negative count of bytes written is passed back; both error codes
                // collapse into -1.
                iResult = iResultCode;
                }

            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            }
       
        return iResult;
        }

    /**
     * Method to write shorts from audio data array into AudioTrack Raw WAVE audio buffer
     *  
     * This method writes the requested buffer to the audio sink to be played back.
     * 
     * @param     int   iOffsetShorts is the starting index into iAudioData
     * @param     int   iShortCount is the number of shorts to write
     *                                 
     * @return     -1  if AudioInterface failed to be configured as requested.
     *              0  or positive length of audio added to output buffer
     */
    public static int writeShortData(short[] iAudioData, int iOffsetShorts, int iShortCount)
        {
        //----------------------------------------
        // Default failed
        //----------------------------------------
        int iResult = -1;

        //----------------------------------------
        // Acquire single access lock
        //---------------------------------------- 
        try
            {
            m_semAccess.acquire();
            }
        catch (InterruptedException e)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeShortData:"+e.getMessage() );
            return -1;
            }

        if (m_AudioPlayer == null)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeShortData: !m_AudioPlayer" );
            //----------------------------------------
            // Release single access lock
            //---------------------------------------- 
            m_semAccess.release();
            return -1;
            }
         
        //----------------------------------------
        // @return -2 if the parameters don't resolve to valid data and indexes OK
        //----------------------------------------
        int iResultCode = m_AudioPlayer.write(iAudioData, iOffsetShorts, iShortCount);
      
        //----------------------------------------
        // return -3 if for some reason the write operation cannot be completed
        //----------------------------------------
        if (iResultCode == AudioTrack.ERROR_INVALID_OPERATION)
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeShortData: returned ERROR_INVALID_OPERATION" );
            }
        
        //----------------------------------------
        // Invalid Arguments for write passed to AudioTrack code
        //----------------------------------------
        else if (iResultCode == AudioTrack.ERROR_BAD_VALUE )
            {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] writeShortData: returned ERROR_BAD_VALUE" );
            }
        else
            {
            // The result counts shorts written, not bytes.
            iResult = iResultCode;
            }

        //----------------------------------------
        // Release single access lock
        //---------------------------------------- 
        m_semAccess.release();
        
        return iResult;
        }
}
