/*
 * Reorders a list of Delta records so that type-3 deltas move behind the deltas of other types.
 * Positions on both sides are adjusted as the deltas pass each other. transformAll asks findMarker
 * for the last type-3 delta that still has another type after it, then swaps that delta with its
 * successor through transformPair, which dispatches on the successor's type. In a type-3 delta,
 * start and count are used as two positions rather than as a range. The pool supplies new deltas
 * when a swap splits one and takes back deltas that a swap drops.
 */
package unnamed;

import java.util.List;

class DeltaTransformer {

    /**
     * Source of new deltas (acquire) and receiver of deltas removed from the list (release).
     */
    final SlotProvider pool;


    public DeltaTransformer(SlotProvider pool) {
        this.pool = pool;
    }

    // Moves every type-3 delta behind the deltas that follow it.
    void transformAll(List<Delta> deltas) {

        int i = findMarker(deltas);

        while (i != -1) {
            transformPair(deltas, i, i + 1);
            i = findMarker(deltas);
        }
    }

    private void transformPair(List<Delta> deltas, int i, int j) {
        Delta a = deltas.get(i);
        Delta b = deltas.get(j);

        // b is never type 3: the delta right after findMarker's result always has another type, or
        // a later type-3 delta would have been returned.
        switch (b.type) {
            case 0:
                transformInsert(deltas, i, a, j, b);
                break;
            case 1:
                transformDelete(deltas, i, a, j, b);
                break;
            case 2:
                transformSplit(deltas, i, a, j, b);
                break;
        }
    }

    void transformDelete(List<Delta> deltas, int i, Delta a, int j, Delta b) {

        boolean removeB = false;
        boolean delete = false;

        // removeB marks the case where b deletes exactly the span between a's two positions, so a
        // is dropped and only b remains. delete records that a.start is not below a.count, which
        // later selects strict comparisons.
        if (a.start < a.count) {
            if (b.start == a.start && b.count == a.count - a.start) {
                removeB = true;
            }
        } else {
            if (b.start == a.count + 1 && b.count == a.start - a.count) {
                removeB = true;
                delete = true;
            } else {
                delete = true;
            }
        }

        Delta insB = null;

        if (a.count < b.start) {
            --b.start;
        } else if (a.count < b.start + b.count) {
            --b.count;
            a.type = 1;
            a.count = 1;

            if (b.count == 0) {
                deltas.remove(j);
                pool.release(b);
            }
            return;
        }

        if (a.start <= b.start) {
            ++b.start;
        } else if (a.start < b.start + b.count) {
            int inc = b.start + b.count - a.start;
            insB = pool.acquire(1, a.start + 1, inc);
            b.count -= inc;
        }

        if (removeB) {
            deltas.set(i, b);
            deltas.remove(j);
            pool.release(a);

        } else {

            if (delete) {

                if (insB != null) {
                    if (a.start > insB.start) {
                        a.start -= insB.count;
                    }
                    if (a.count > insB.start) {
                        a.count -= insB.count;
                    }
                }

                if (a.start > b.start) {
                    a.start -= b.count;
                }
                if (a.count > b.start) {
                    a.count -= b.count;
                }
            } else {

                if (insB != null) {
                    if (a.start >= insB.start) {
                        a.start -= insB.count;
                    }

                    if (a.count >= insB.start) {
                        a.count -= insB.count;
                    }
                }
                // Example: a(2,6) with b deleting (1,1) gives no shift of b, then a becomes (1,5),
                // and the list becomes b(1,1), a(1,5).
                if (a.start >= b.start) {
                    a.start -= b.count;
                }
                if (a.count >= b.start) {
                    a.count -= b.count;
                }
            }

            deltas.set(i, b);
            // A type-3 delta whose two positions are now equal is removed from the list.
            if (a.start != a.count) {
                deltas.set(j, a);
            } else {
                deltas.remove(j);
            }
            if (insB != null) {
                // insB goes at i, ahead of b.
                deltas.add(i, insB);
            }
        }
    }

    /**
     * Example: a(2,5) and b inserting 3 at 4. inc becomes 1, only a.count is reached (4<=5, giving
     * 8), and the result is b at 5 followed by a(2,8).
     */
    private void transformInsert(List<Delta> deltas, int i, Delta a, int j, Delta b) {

        int inc = 0;
        if (a.count < b.start) {
            inc = -1;
        }
        if (a.start < b.start) {
            ++inc;
        }

        if (b.start <= a.start) {
            a.start += b.count;
        }
        if (b.start <= a.count) {
            a.count += b.count;
        }

        b.start += inc;
        deltas.set(i, b);
        deltas.set(j, a);
    }

    void transformSplit(List<Delta> deltas, int i, Delta a, int j, Delta b) {

        Delta del = null;
        Delta ins = null;

        // If a.count falls inside b, b loses one item and a one-item type-2 delta at a.start is
        // added. a itself keeps both positions.
        if (a.count < b.start) {
            --b.start;
        } else if (a.count < b.start + b.count) {
            --b.count;
            del = pool.acquire(2, a.start, 1);
        }

        if (a.start <= b.start) {
            ++b.start;
        } else if (a.start < b.start + b.count) {
            int updated = b.start + b.count - a.start;
            ins = pool.acquire(2, a.start + 1, updated);
            b.count -= updated;
        }

        // Example: a(1,4), b(3,3). b drops to count 2, del is (1,1) and b.start moves to 4, so the
        // list becomes del(1,1), b(4,2), a(1,4).
        deltas.set(j, a);

        if (b.count > 0) {
            deltas.set(i, b);
        } else {
            deltas.remove(i);
            pool.release(b);
        }

        if (del != null) {
            deltas.add(i, del);
        }

        // Inserting at i after del puts ins first, then del, then b.
        if (ins != null) {
            deltas.add(i, ins);
        }
    }

    // Index of the last type-3 delta that still has a delta of another type after it, or -1.
    private int findMarker(List<Delta> deltas) {
        boolean found = false;

        for (int i = deltas.size() - 1; i >= 0; --i) {
            Delta d = deltas.get(i);
            if (d.type == 3) {
                if (found) {
                    return i;
                }
            } else {
                // found turns true at the first non-type-3 delta seen from the end, so type-3
                // deltas already at the tail are skipped.
                found = true;
            }
        }

        return -1;
    }
}
