// Stand-in for the GPU beauty-filter engine's API (process.render.filter, maker unknown, a renderer not rebuilt):
// what a preprocessor that holds the engine lets its screen set.
package process.render.filter;

public interface PreprocessorControl {
    void setFilterValue(int filterEnum, float value);

    void setFilterValueByName(String filterName, float value);
}
