// Stand-in for NoHttp's FileBinary (com.yanzhenjie.nohttp): a file sent as a multipart file part.
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary extends BasicBinary {

    public FileBinary(File file) {
        super(file);
    }
}
