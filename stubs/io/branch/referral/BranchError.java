/* Stand-in: the Branch SDK's error. */
package io.branch.referral;

public class BranchError {
}
