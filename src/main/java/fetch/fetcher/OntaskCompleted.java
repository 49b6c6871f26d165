/*
 * A callback that receives a finished task's result as one string.
 */
package fetch.fetcher;

public interface OntaskCompleted {

    void SyntaskResult(String result);

}
