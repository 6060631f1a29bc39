// Stand-in for the GPUImage library: a filter given as a vertex and a fragment shader; no GL runs here, so it is never applied.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    final String vertexShader;
    final String fragmentShader;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
