/*
 * Contract for compressing a source File into a destination File.
 */
package com.bytedance.article.depend;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public interface ZipDepend {

    void compress(File src, File dest) throws CloneNotSupportedException, ZipException;

}
