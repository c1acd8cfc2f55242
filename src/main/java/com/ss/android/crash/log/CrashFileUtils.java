/*
 * Small file helpers: read a whole text file into one string, append one line to a file, and
 * delete a file if it exists.
 */
package com.ss.android.crash.log;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class CrashFileUtils {

    /**
     * Lines are joined with no separator, so a file holding "a", "b" returns "ab". A null or empty
     * path returns null, and a missing file throws from FileReader.
     */
    static String readFile(String filePath) throws IOException{

        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);

            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder builder = new StringBuilder();
            String line = "";

            while ((line=reader.readLine())!=null){
                builder.append(line);
            }

            CrashUtils.closeQuietly(reader);

            return builder.toString();
        }
        return null;
    }

    /**
     * Opens the file in append mode on every call and writes the line plus "\n" using the default
     * charset. A null file or an empty line does nothing.
     */
    static void appendLine(File file, String line) throws IOException{

        if(file!=null && !TextUtils.isEmpty(line)){

            OutputStream os = null;

            try {
                os = new FileOutputStream(file,true);
                os.write((line+"\n").getBytes());
            }finally {
                if(os!=null){
                    os.close();
                }
            }

        }

    }

    /**
     * The result of delete() is ignored, so a failed delete is silent.
     */
    static void deleteFile(String filepath){
        if(!TextUtils.isEmpty(filepath)){

            File file = new File(filepath);

            if(file.exists()){
                file.delete();
            }

        }
    }
}
