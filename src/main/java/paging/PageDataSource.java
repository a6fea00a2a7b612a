package paging;

/**
 * The paging fields of a cursor-paged list reply: whether another page follows (1) and the
 * cursor (last page id) to ask for it with.
 */
public class PageDataSource {

    private int hasNextPage;
    private int lastPageId;

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getLastPageId() {
        return lastPageId;
    }

    public void setLastPageId(int lastPageId) {
        this.lastPageId = lastPageId;
    }
}
