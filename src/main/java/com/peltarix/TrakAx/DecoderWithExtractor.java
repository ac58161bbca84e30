/*
 * Runs one worker thread that owns a MediaDecoder, which pairs a media extractor with a codec, and
 * passes each media operation of this class through a request queue. Each public JNI-facing method
 * builds a Request and hands it to queueDecoderTask. It then blocks on the request's
 * CountDownLatch and reads the result the worker stored in that request. The worker loop in run
 * takes requests one at a time and runs them against its MediaDecoder; it writes the result and
 * counts the latch down in a finally block, so callers are released even when a call fails.
 * Stopping clears the thread field, which ends the loop; the queue is then closed to new requests
 * and drained, and the decoder is cleared.
 */
package com.peltarix.TrakAx;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.peltarix.TrakAx.request.BufferRequest;
import com.peltarix.TrakAx.request.InitRequest;
import com.peltarix.TrakAx.request.IntRequest;
import com.peltarix.TrakAx.request.LongRequest;
import com.peltarix.TrakAx.request.PutInRequest;
import com.peltarix.TrakAx.request.Request;
import com.peltarix.TrakAx.request.RequestType;
import com.peltarix.TrakAx.request.ResolutionRequest;
import com.peltarix.TrakAx.request.SeekRequest;

import java.io.File;
import java.util.ArrayDeque;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

/**
 * The instance serves as the Runnable for the separate Thread that startThread creates and starts;
 * start() is never called on this object itself.
 */
public class DecoderWithExtractor extends Thread {
    // $ THREAD
    private volatile Thread thread = null;          // The associated thread
    // $ END: THREAD

    // $ TASK HANDLER
    private Object taskSignal = null;               // Object used to signal and wait for received tasks
    private Queue taskQueue = null;               // Pending tasks, guarded by synchronizing on the queue itself
    /**
     * Read and written only while holding the taskQueue lock. run sets it to false once, just
     * before its final drain, and nothing in this class sets it back, so every queueDecoderTask
     * call after that point is refused.
     */
    private boolean accepting = true;               // If true, additional pending tasks will be accepted
    // $ END: TASK HANDLER

    // $ CALLER INFO
    private String logTag = "[DecoderWithExtractor]";
    // $ END: CALLER INFO

    // $ MEDIA INFO
    boolean m_bIsVideo = false;
    volatile CountDownLatch m_completeLatch = null; // Set while a video frame is rendered, counted down by SurfaceFrameListener
    volatile boolean m_bDecodeError = false;         // Set by SurfaceFrameListener when the frame failed
    // $ END: MEDIA INFO

    // $ DEFINES
    private static final boolean LOG = false;
    private static final boolean LOG_VERBOSE = false;
    // $ END: DEFINES
    
    // $ THREAD CONTROL
    protected CountDownLatch readyLatch = null;     // Counted down on close()
    protected boolean stopRequested = false;
    // $ END: THREAD CONTROL

    // $ MEDIA OPTIONS
    protected final boolean usesHardware;           // Note: Currently this will always be != true
    // $ END: MEDIA OPTIONS
    
    /**
     * Non-default Constructor
     * @param isVideoIn Build as video?
     */
    public DecoderWithExtractor(boolean isVideoIn) {
        usesHardware = false;

        this.logTag = isVideoIn ? "[DecoderWithExtractor::Video]" : "[DecoderWithExtractor::Audio]";
        this.m_bIsVideo = isVideoIn;
        this.taskQueue = new ArrayDeque();
        this.taskSignal = new Object();

        // The worker starts inside the constructor, so taskQueue and taskSignal must be assigned
        // before this call: run uses both at once, and requests may be queued as soon as
        // construction returns.
        startThread();
    }

    /**
     * Static entry point for native callers; it returns whatever instance
     * MainActivity.getHwAudioDecoder supplies, and the video variant below does the same through
     * getHwVideoDecoder.
     */
    public static DecoderWithExtractor JNIgetHwAudioDecoder() {
        return MainActivity.getHwAudioDecoder();
    }

    public static DecoderWithExtractor JNIgetHwVideoDecoder() {
        return MainActivity.getHwVideoDecoder();
    }

    /**
     * Synchronous query: it queues a LongRequest, blocks until the worker counts its latch down,
     * then returns the stored value. Only GET_DURATION is accepted. A null or other type logs an
     * error and returns -1, and a request the queue refused also returns -1.
     */
    private long getLongFromDecoder(RequestType typeToGet) {
        long out = -1;

        if (typeToGet == null) {
            Log.e("[J]TrakAx",  this.logTag + " [FAIL] [getLongFromDecoder] !typeToGet");
        }

        else
        {
            switch (typeToGet) {
                case GET_DURATION:
                {
                    // Build task
                    LongRequest taskGetLong = new LongRequest(typeToGet);
                    if (taskGetLong == null) {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [getLongFromDecoder] !taskGetLong");
                        break;
                    }

                    // Queue as Request to Decoder
                    CountDownLatch cdlDoneGetLong = queueDecoderTask(taskGetLong);
                    if (cdlDoneGetLong != null) {
                        try {
                            // Waits with no timeout; only the worker's finally blocks or its final
                            // drain after stopping release this thread.
                            cdlDoneGetLong.await();
                        } catch (InterruptedException e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [getLongFromDecoder] cdlDoneGetLong.await() threw InterruptedException");
                            e.printStackTrace();
                        }

                        out = taskGetLong.getValue();
                    } else Log.e("[J]TrakAx", this.logTag + " [FAIL] [getLongFromDecoder] !cdlDone");
                    break;
                }

                default:
                {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [getLongFromDecoder] typeToGet does not return type: long!");
                    break;
                }
            }
        }

        return out;
    }

    /**
     * Synchronized on this instance, as is stopThread. Any earlier worker is told to stop before
     * the field is replaced, and the field is assigned before start(), so it already holds the new
     * thread when run begins comparing it.
     */
    synchronized private void startThread() {
        stopThread();
        // Allocate a new Thread
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Same request-and-wait pattern as getLongFromDecoder, for the three integer track properties
     * the worker reads from the MediaFormat. Any other type, a null type or a refused request
     * returns -1.
     */
    private int getIntFromDecoder(RequestType typeToGet)
    {
        int out = -1;

        if (typeToGet == null) {
            Log.e("[J]TrakAx",  this.logTag + " [FAIL] [getIntFromDecoder] !typeToGet");
        }

        else
        {
            switch (typeToGet) {
                case GET_BITRATE:
                case GET_CHANNEL_COUNT:
                case GET_SAMPLE_RATE:
                {
                    // Build task
                    IntRequest taskGetInt = new IntRequest(typeToGet);
                    if (taskGetInt == null) {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [getIntFromDecoder] !taskGetInt");
                        break;
                    }

                    // Queue as Request to Decoder
                    CountDownLatch cdlDoneGetInt = queueDecoderTask(taskGetInt);
                    if (cdlDoneGetInt != null) {
                        try {
                            cdlDoneGetInt.await();
                        } catch (InterruptedException e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [getIntFromDecoder] cdlDoneGetInt.await() threw InterruptedException");
                            e.printStackTrace();
                        }

                        out = taskGetInt.getValue();
                    } else Log.e("[J]TrakAx", this.logTag + " [FAIL] [getIntFromDecoder] !cdlDone");
                    break;
                }

                default:
                {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [getIntFromDecoder] typeToGet does not return type: int!");
                    break;
                }
            }
        }

        return out;
    }
    //----------------------------------------------------------------------------------------------
    public void JNIflagFrameRenderedByGl(int index) {

    }
    //----------------------------------------------------------------------------------------------
    public int JNIgetBitrate() {
        // Reads MediaFormat.KEY_BIT_RATE of the selected track. The result is -1 when the format
        // lacks the key, when the worker's read throws, or when the request was refused.
        return getIntFromDecoder(RequestType.GET_BITRATE);
    }
    //----------------------------------------------------------------------------------------------
    public int JNIgetChannelCount() {
        return getIntFromDecoder(RequestType.GET_CHANNEL_COUNT);
    }
    //----------------------------------------------------------------------------------------------
    public long JNIgetDuration() {
        // Duration in microseconds, taken from the track's KEY_DURATION. As a side effect, the
        // worker also stores that track format in threadObjs.m_trackFormat.
        return getLongFromDecoder(RequestType.GET_DURATION);
    }
    //----------------------------------------------------------------------------------------------
    public byte[] JNIgetOutDecodedPacket() {
        byte[] out = null;

        // Build task
                BufferRequest taskGetOut = new BufferRequest();
                if (taskGetOut == null) {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetOutDecodedPacket] !taskGetOut");
                } else {

                    // Queue as Request to Decoder
                    CountDownLatch cdlDoneGetOut = queueDecoderTask(taskGetOut);
                    if (cdlDoneGetOut != null) {
                        try {
                            cdlDoneGetOut.await();
                        } catch (InterruptedException e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetOutDecodedPacket] cdlDoneGetOut.await() threw InterruptedException");
                            e.printStackTrace();
                        }

                        out = taskGetOut.getData();
                    } else {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetOutDecodedPacket] !cdlDone");
                    }
                }

        return out;
    }
    //----------------------------------------------------------------------------------------------
    public int JNIgetSampleRate() {
        return getIntFromDecoder(RequestType.GET_SAMPLE_RATE);
    }
    //----------------------------------------------------------------------------------------------
    public int[] JNIgetVideoResolution() {
        // Build return object
        int[] iXY = new int[2];
        if (iXY == null) {
            Log.e("[J]TrakAx",  this.logTag + " [FAIL] [JNIgetVideoResolution] !iXY");
        } else {

            // Build task
            ResolutionRequest taskGetRes = new ResolutionRequest();
            if (taskGetRes == null) {
                Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetVideoResolution] !taskGetRes");
            } else {

                // Queue as Request to Decoder
                CountDownLatch cdlDoneGetRes = queueDecoderTask(taskGetRes);
                if (cdlDoneGetRes != null) {
                    try {
                        cdlDoneGetRes.await();
                    } catch (InterruptedException e) {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetVideoResolution] cdlDoneGetRes.await() threw InterruptedException");
                        e.printStackTrace();
                    }

                    iXY[0] = taskGetRes.getWidth();
                    iXY[1] = taskGetRes.getHeight();
                } else
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIgetVideoResolution] !cdlDone");
            }
        }
        return iXY;
    }
    //----------------------------------------------------------------------------------------------
    public boolean JNIinit(int textureId, String strFullPath)
    {
        boolean out = false;

        // Validate file exists
        if (strFullPath == null) {
            Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIinit] !strFullPath");
        } else {
            File file = new File(strFullPath);
            if (file.exists() == false) {
                Log.e("[J]TrakAx",  this.logTag + " [FAIL] [JNIinit] !file.exists() [" + strFullPath + "]");
            } else {

                // Build task
                InitRequest initTask = new InitRequest(strFullPath, textureId);
                if (initTask == null) {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIinit] !initTask");
                } else {

                    // Queue as Request to Decoder
                    CountDownLatch cdlDoneInit = queueDecoderTask(initTask);
                    if (cdlDoneInit != null) {
                        try {
                            cdlDoneInit.await();
                        } catch (InterruptedException e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIinit] cdlDoneInit.await() threw InterruptedException");
                            e.printStackTrace();
                        }

                        out = initTask.isReady();
                    } else Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIinit] !cdlDone");
                }
            }
        }
        return out;
    }

    //----------------------------------------------------------------------------------------------
    public long JNIputInEncodedBuffer() {
        long out = -3;

        // Build task
                PutInRequest putTask = new PutInRequest();
                if (putTask == null) {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIputInEncodedBuffer] !putTask");
                } else {

                    // Queue as Request to Decoder
                    CountDownLatch cdlDonePutIn = queueDecoderTask(putTask);
                    if (cdlDonePutIn != null) {
                        try {
                            cdlDonePutIn.await();
                        } catch (InterruptedException e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIputInEncodedBuffer] cdlDonePutIn.await() threw InterruptedException");
                            e.printStackTrace();
                        }

                        out = putTask.getValue();
                    } else {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIputInEncodedBuffer] !cdlDone");
                    }
                }

        return out;
    }
    //----------------------------------------------------------------------------------------------
    public boolean JNIseek(long pos) {
        boolean out = false;

        // Build task
        SeekRequest seekTask = new SeekRequest(pos);
        if (seekTask == null) {
            Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIseek] !seekTask");
        } else {

            // Queue as Request to Decoder
            CountDownLatch cdlDoneSeek = queueDecoderTask(seekTask);
            if (cdlDoneSeek != null) {
                try {
                    cdlDoneSeek.await();
                } catch (InterruptedException e) {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIseek] cdlDoneSeek.await() threw InterruptedException");
                    e.printStackTrace();
                }

                out = seekTask.isSucceeded();
            } else Log.e("[J]TrakAx", this.logTag + " [FAIL] [JNIseek] !cdlDone");
        }

        return out;
    }

    //----------------------------------------------------------------------------------------------

    public synchronized void stopThread() {
        if (thread != null) {
            thread = null;

            // Wake up running thread, if needed
            synchronized (taskSignal) {
                taskSignal.notify();
            }
        }
    } // $ END: stopThread()

    //----------------------------------------------------------------------------------------------

    public void close() {
        if (readyLatch != null) {
            readyLatch.countDown();
        }

        stopThread();
    }

    /**
     * Returns the request's latch when the offer succeeded. It returns null when the request is
     * null, when the worker has closed the queue or when offer threw. Callers must await a
     * non-null latch before they read the request's result.
     */
    public CountDownLatch queueDecoderTask(Request taskToAdd) {
        // Validate
        CountDownLatch out = null;
        if (taskToAdd == null) {
            Log.e("[J]TrakAx", this.logTag + " [FAIL] [queueDecoderTask] !taskToAdd");
        } else {
            try
            {
                // Offer the task to the queue, and signal the thread is needed
                boolean success;
                synchronized (this.taskQueue)
                {
                    // The accepting check and the offer share the queue lock with the drain at the
                    // end of run. A request is therefore either enqueued before the drain and
                    // released there, or refused here; none can be stranded in a queue nobody
                    // reads.
                    success = (this.accepting) ? this.taskQueue.offer(taskToAdd) : false;
                }

                if (success)
                {
                    // The queue lock is already released here. The two locks are taken one after
                    // the other and never nested, both here and in run.
                    synchronized (this.taskSignal)
                    {
                        this.taskSignal.notify();
                    }

                    // Set the return value to the task's latch
                    out = taskToAdd.getLatch();
                }
                else
                {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [queueDecoderTask] !m_decoderTaskQueue.offer()");
                }
            }
            catch (ClassCastException e)
            {
                Log.e("[J]TrakAx", this.logTag + " [FAIL] [queueDecoderTask] m_decoderTaskQueue.offer() threw ClassCastException");
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                Log.e("[J]TrakAx", this.logTag + " [FAIL] [queueDecoderTask] m_decoderTaskQueue.offer() threw NullPointerException");
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                Log.e("[J]TrakAx", this.logTag + " [FAIL] [queueDecoderTask] m_decoderTaskQueue.offer() threw IllegalArgumentException");
                e.printStackTrace();
            }
        }

        return out;
    }

    // $ EXTRACTOR ////////////////////////////////////////////////////////////////////////////////
    //----------------------------------------------------------------------------------------------

    @Override
    public void run() {
        Request nextTask;

        // $ INIT
        //--------------------------------------------------
        MediaDecoder threadObjs = new MediaDecoder(this, this.m_bIsVideo, Thread.currentThread());
        if (threadObjs == null) Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] !threadObjs");
        //--------------------------------------------------
        // $ END: INIT

        // $ THREAD LOOP
        //--------------------------------------------------

        //----------------------------------------------
        // MAIN TASK LOOP --------------------------------------------------------------------------
        //----------------------------------------------
        // Main worker loop waits for queued tasks and runs them until the thread is stopped
        for (;;)
        {
            // Useful break-out
            if (threadObjs.ownerThread != this.thread)
            {
                break;
            }
            else
            {
                // Reached only when ownerThread equals the field, so this catches the case where
                // both are null. Together with the check above, a null thread field always ends
                // the loop, whatever ownerThread holds.
                if (this.thread == null)
                {
                    break;
                }
            }

            //----------------------------------------------
            // INNER TASK LOOP -------------------------------------------------------------------------
            //----------------------------------------------

            // Check for tasks and operate on them
            try
            {
                // Waits until a task arrives or the thread is stopped. The queue is checked under
                // taskSignal, which queueDecoderTask takes to notify after its offer, so no notify
                // is missed; the 1000 ms bound repeats the ownership check at least once a second.
                synchronized (taskSignal)
                {
                    while (threadObjs.ownerThread == this.thread && this.taskQueue.isEmpty())
                    {
                        // Wait on condition
                        this.taskSignal.wait(1000); // Waits on taskSignal
                    }
                }
            }
            catch (InterruptedException e)
            {
                // Ignored; the thread state is checked again below
            }

            // Checked again after the wait, because stopThread may have cleared the field while
            // the worker slept. Pending requests are then left for the final drain rather than
            // run.
            if (threadObjs.ownerThread == this.thread)
            {
                // Extract and operate on the next task
                try
                {
                    synchronized (this.taskQueue)
                    {
                        nextTask = (Request) this.taskQueue.remove();
                    }
                }
                catch (NoSuchElementException e)
                {
                    // An interrupt can end the wait while the queue is still empty. remove then
                    // throws, the failure is logged and the loop starts its checks again.
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] m_decoderTaskQueue.remove() threw NoSuchElementException");
                    continue;
                }

                if (nextTask == null)
                {
                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] !nextTask");
                    continue;
                }

                RequestType nextTaskType = nextTask.getType();
                switch (nextTaskType) {

                    // Init
                    case INIT:
                    {

                        boolean ret = false;
                        try {
                            // The casts throw ClassCastException when a request's class does not
                            // match its type. The catch below logs it, and the finally still
                            // reports false and releases the caller.
                            ret = threadObjs.configure(((InitRequest) nextTask).getPath(), ((InitRequest) nextTask).getTextureId());
                            if (!ret) {
                                Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(INIT): threadObjs.configure("+((InitRequest)nextTask).getPath()+", "+((InitRequest)nextTask).getTextureId()+")");
                                // clear() runs only when configure returns false; when configure
                                // throws, the catch below only logs and nothing is cleared.
                                threadObjs.clear();

                            }
                        } catch (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(INIT): threw Exception (Invalid cast?)");
                            e.printStackTrace();
                        } finally {
                            ((InitRequest) nextTask).setReady(ret);
                            // Every case stores its result and counts the latch down in finally,
                            // so the caller blocked in await is released whether the call
                            // succeeded, returned a failure value or threw.
                            nextTask.getLatch().countDown();
                        }
                        break;
                    }

                    case GET_BITRATE:
                    case GET_CHANNEL_COUNT:
                    case GET_SAMPLE_RATE:
                    {
                        int ret = -1;

                        String strToGet;
                        try {
                            strToGet = null;
                            // The format of the track at m_idxTrack is fetched fresh for each
                            // request, not read from the cached m_trackFormat.
                            MediaFormat mediaFormat = threadObjs.m_mediaExtractor.getTrackFormat(threadObjs.m_idxTrack);
                            switch (nextTaskType) {
                                case GET_BITRATE:
                                    strToGet = MediaFormat.KEY_BIT_RATE;
                                    break;

                                case GET_CHANNEL_COUNT:
                                    strToGet = MediaFormat.KEY_CHANNEL_COUNT;
                                    break;

                                case GET_SAMPLE_RATE:
                                    strToGet = MediaFormat.KEY_SAMPLE_RATE;
                                    break;

                                default:
                                {
                                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(GET_BITRATE|CHANNEL_COUNT|SAMPLE_RATE) ?switch(nextTaskType)");
                                    break;
                                }
                            }

                            // MediaFormat.getInteger throws when the key is absent. The catch
                            // below handles it and leaves ret at -1, which the finally stores for
                            // the caller.
                            ret = mediaFormat.getInteger(strToGet);
                        } catch  (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(GET_BITRATE|CHANNEL_COUNT|SAMPLE_RATE): threw Exception!");
                            e.printStackTrace();
                        } finally {
                            ((IntRequest) nextTask).setValue(ret);
                            nextTask.getLatch().countDown();
                        }
                        break;
                    } // END: case switch(GET_BITRATE|CHANNEL_COUNT|SAMPLE_RATE)

                    case GET_DURATION:
                    {
                        long ret = -1;
                        try {
                            // Besides reading the duration, this overwrites the shared
                            // m_trackFormat with the extractor's current format, which the SEEK
                            // case then uses to configure the recreated codec.
                            threadObjs.m_trackFormat = threadObjs.m_mediaExtractor.getTrackFormat(threadObjs.m_idxTrack);
                            // getLong throws when the key is absent, so ret stays -1.
                            ret = threadObjs.m_trackFormat.getLong(MediaFormat.KEY_DURATION);
                        } catch  (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(GET_DURATION): threw Exception!");
                            e.printStackTrace();
                        } finally {
                            ((LongRequest) nextTask).setValue(ret);
                            nextTask.getLatch().countDown();
                        }

                        break;
                    } // END: case GET_DURATION

                    case GET_OUT:
                    {
                        byte[] ret = null;
                        try {
                                ret = threadObjs.getDecodedPacket();
                        } catch (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(GET_OUT): threw Exception!");
                            e.printStackTrace();
                        } finally {
                            ((BufferRequest) nextTask).setData(ret);
                            nextTask.getLatch().countDown();
                        }
                        break;
                    } // END: case GET_OUT

                    case PUT_IN:
                    {
                        // Starts at -3, the same value JNIputInEncodedBuffer returns when the
                        // request never reached the worker, so a refused request and a throwing
                        // queueInputSample look the same to the caller.
                        long ret = -3;
                        try {
                            ret = threadObjs.queueInputSample();
                        } catch  (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(PUT): threw Exception!");
                            e.printStackTrace();
                        } finally {
                            ((PutInRequest) nextTask).setValue(ret);
                            nextTask.getLatch().countDown();
                        }

                        break;
                    } // END: case PUT_IN

                    case GET_RESOLUTION:
                    {
                        int xRet = 0;
                        int yRet = 0;

                        try {
                            // Width is read before height, so when only the height key is missing,
                            // the width already read is still reported, with a height of 0.
                            MediaFormat mediaFormat = threadObjs.m_mediaExtractor.getTrackFormat(threadObjs.m_idxTrack);
                            xRet = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                            yRet = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        } catch  (Exception e) {
                            Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(GET_RESOLUTION): threw Exception!");
                            e.printStackTrace();
                        } finally {
                            ((ResolutionRequest) nextTask).setSize(xRet, yRet);
                            nextTask.getLatch().countDown();
                        }
                        break;
                    } // END: case GET_RESOLUTION

                    case SEEK:
                    {
                        // Seek by recreating the decoder and repositioning the extractor
                        boolean ret = false;
                        try {
                            // The old codec is stopped and released before a new one is created
                            // for the same MIME type. If stop or release throws, no new codec is
                            // made, the old one stays in m_mediaDecoder and the seek reports
                            // false.
                            threadObjs.m_mediaDecoder.stop();
                            threadObjs.m_mediaDecoder.release();
                            threadObjs.m_mediaDecoder = MediaCodec.createDecoderByType(threadObjs.m_strMimeType);
                            if (threadObjs.m_mediaDecoder == null)
                            {
                                Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(SEEK): !threadObjs.m_mediaDecoder");
                            }
                            else
                            {
                                // Uses the stored m_trackFormat and m_surface, so the rebuilt
                                // codec takes the format last stored in threadObjs, which
                                // GET_DURATION also refreshes.
                                threadObjs.m_mediaDecoder.configure(threadObjs.m_trackFormat, threadObjs.m_surface, null, 0);
                                threadObjs.m_mediaDecoder.start();
                                // SEEK_TO_PREVIOUS_SYNC lands on the last sync sample at or before
                                // the position. For example, asking for 5,000,000 µs with sync
                                // samples at 4 s and 6 s resumes at 4 s, so decoding restarts from
                                // a frame that needs no earlier data.
                                threadObjs.m_mediaExtractor.seekTo(((SeekRequest)nextTask).getPosition(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                // Both buffer arrays are fetched again from the new codec, because
                                // arrays taken from the released one belong to a codec that no
                                // longer exists.
                                threadObjs.m_inputBuffers = threadObjs.m_mediaDecoder.getInputBuffers();
                                threadObjs.m_outputBuffers = threadObjs.m_mediaDecoder.getOutputBuffers();
                                // The new codec has not ended, so its output is polled again.
                                threadObjs.m_bEndOfStream = false;
                                ret = true;
                            }
                        } catch  (Exception e) {
                                    Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] switch(SEEK): threw Exception!");
                                    e.printStackTrace();
                        } finally {
                            ((SeekRequest) nextTask).setSucceeded(ret);
                            nextTask.getLatch().countDown();
                        }

                        break;
                    } // END: case SEEK



                    default:
                    {
                        Log.e("[J]TrakAx", this.logTag + " [FAIL] [run] ?getDecoderTaskType()");
                        // An unknown type still counts its latch down so the caller is not left
                        // blocked; the request's result fields are left untouched.
                        nextTask.getLatch().countDown();
                    }

                } // END: switch
            }
            else
            {
                break;
            }

            //----------------------------------------------
            // END: INNER TASK LOOP --------------------------------------------------------------------
            //----------------------------------------------
        } // END: for (:;)

        //--------------------------------------------------
        // END: MAIN LOOP

        // Final pass at cleaning out tasks
        synchronized (this.taskQueue) {
            // Disallow additional tasks in the queue
            this.accepting = false;

            // Runs under the queue lock with accepting already false, so no request can be added
            // while the queue is emptied. Each drained request is released without being run, and
            // its caller reads whatever the request held before it was queued.
            while(true) {
                try{
                    nextTask = (Request)this.taskQueue.remove();
                } catch (NoSuchElementException e) {
                    // The normal way out of the drain: ArrayDeque.remove throws once the queue is
                    // empty, so this is logged at debug level rather than as an error.
                    Log.d("[J]TrakAx",this.logTag+" [INFO] [run] m_decoderTaskQueue.remove() threw NoSuchElementException - End of list");

                    break;
                }
                if (nextTask == null) {
                    Log.d("[J]TrakAx",this.logTag+" [INFO] [run] !nextTask - End of list");
                    break;
                }

                // Callers are released here, before the decoder is cleared below, so they return
                // without waiting for that cleanup.
                nextTask.getLatch().countDown();
            }
        }


        //----------------------------------------------
        // THREAD CLEANUP --------------------------------------------------------------------------
        //--------------------------------------------------
        threadObjs.clear();
        //----------------------------------------------
        // END: THREAD CLEANUP ---------------------------------------------------------------------
        //----------------------------------------------
    } // $ END: run()



} // $ END: class "DecoderWithExtractor"
