// Stand-in for GPUImage's GPUImageFilter: the pass-through filter; the stand-in renderer draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
