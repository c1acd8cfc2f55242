/*
 * Reacts to trace files written into the ANR directory and builds one report when a trace mentions
 * this app's package. It reads at most 1000 lines, keeps the header lines and the quoted "main"
 * thread block, adds the live stack of the main Looper thread, and passes a JSON object to
 * ReportManager. lastDumpTime throttles reports to one per two minutes. Any error while reading or
 * reporting is caught and printed.
 */
package com.ss.android.crash.log;

import android.os.FileObserver;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;

public class AnrTraceObserver extends FileObserver{

    private String packageName;

    /**
     * Epoch millis of the last report; it is 0 until then, so the first matching event always
     * passes the two-minute check.
     */
    private volatile long lastDumpTime;

    public AnrTraceObserver(String path, int oberserverMask, String pkgName){
        super(path,oberserverMask);
        this.packageName = pkgName;
    }

    @Override
    public void startWatching() {
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
    }

    @Override
    public void onEvent(int event, String path) {
        // The path given to onEvent is relative to the watched directory, which is why it is
        // prefixed with the directory below.
        if(FileObserver.CLOSE_WRITE==event&&!TextUtils.isEmpty(path)&&path.contains("trace")){
            long now = System.currentTimeMillis();
            // report at most one ANR every two minutes
            if (now - this.lastDumpTime < 1000 * 60 * 2) {
                return;
            }

            try{
                // An empty package name is skipped because contains("") would match every line.
                if(!TextUtils.isEmpty(this.packageName)){
                    StringBuilder commonInfoBuilder = new StringBuilder();
                    StringBuilder maintrackBuilder = new StringBuilder();
                    StringBuilder mainLooperInfo = new StringBuilder();

                    String tracePath = "/data/anr/"+path;

                    BufferedReader bufferedReader = new BufferedReader(new FileReader(tracePath));

                    String line = null;
                    boolean dumpPkgTrackFound = false;
                    boolean isRemoteProcess = false;
                    boolean mainTrack = false;
                    int lineCount = 0;
                    // Stops after 1000 lines, so a huge trace never gets read in full.
                    while ( (line=bufferedReader.readLine())!=null && lineCount < 1000){

                        lineCount++;

                        // Only the first line containing the package decides remoteness: a trimmed
                        // line ending exactly with the package means the main process, while one
                        // ending with a suffix such as "pkg:push" counts as remote.
                        if(!dumpPkgTrackFound && line.contains(this.packageName)){
                            dumpPkgTrackFound = true;
                            String trimLine = line.trim();
                            boolean isMainRunningProcess = trimLine.endsWith(this.packageName);
                            //是否是remote进程发生
                            isRemoteProcess = !isMainRunningProcess;
                        }

                        if(lineCount < 10){
                            commonInfoBuilder.append(line+"\n");
                        }

                        if(lineCount > 10 && !dumpPkgTrackFound){
                            break;
                        }

                        // From the "main" thread header line onward, every line is collected until
                        // the first empty line ends the block.
                        if(dumpPkgTrackFound && !mainTrack && line.startsWith("\"main\"")){
                            mainTrack = true;
                        }

                        if(mainTrack){

                            if(!TextUtils.isEmpty(line)){//取出main track上所有信息
                                maintrackBuilder.append(line+"\n");
                            }else{//结束
                                break;
                            }

                        }

                    }

                    if(dumpPkgTrackFound){//上报该错误
                        // The timestamp is set before the JSON is built, so a failure while
                        // building it still throttles the next two minutes.
                        this.lastDumpTime = System.currentTimeMillis();

                        // This is the main thread's stack now, taken separately from the trace's
                        // snapshot, and formatted as Class.method(File:line), one frame per line.
                        StackTraceElement[] stacks = Looper.getMainLooper().getThread().getStackTrace();
                        for(StackTraceElement stack:stacks){
                            mainLooperInfo.append(stack.getClassName()).append(".").append(stack.getMethodName())
                                    .append("(")
                                    .append(stack.getFileName())
                                    .append(":")
                                    .append(stack.getLineNumber())
                                    .append(")")
                                    .append("\n");
                        }

                        JSONObject json = new JSONObject();
                        json.put("commoninfo",commonInfoBuilder.toString());
                        json.put("mainStackFromTrace",maintrackBuilder.toString());
                        json.put("mainStackFromLooper",mainLooperInfo.toString());

                        if(isRemoteProcess){
                            json.put("is_remote_process",1);
                        }else{
                            json.put("is_remote_process",0);
                        }

                        ReportManager.getInstance().report(json);

                    }

                    bufferedReader.close();


                }
            }catch (Throwable t){
                t.printStackTrace();

            }


        }
    }
}
